/*
 * Holds four strings, Description, Date, Type and Amount, each with a plain getter and setter.
 * Unlike WalletDeductionList it carries no ids, and Amount is text rather than a number, so
 * callers parse it themselves.
 */
package com.fenvidor.android.apps.clubapp.model;

public class WalletHistoryFinal {

    private String Description;
    private String Date;
    private String Type;
    private String Amount;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}
