/*
 * Groups EnquiryListDetails into two independent lists, from_me and to_me, each stored and
 * returned exactly as given with no copying or null checks.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.util.List;

public class EnquiryModel
{
    private List<EnquiryListDetails> from_me;

    private List<EnquiryListDetails> to_me;

    public List<EnquiryListDetails> getFrom_me()
    {
        return from_me;
    }

    public void setFrom_me( List<EnquiryListDetails> from_me )
    {
        this.from_me = from_me;
    }

    public List<EnquiryListDetails> getTo_me()
    {
        return to_me;
    }

    public void setTo_me( List<EnquiryListDetails> to_me )
    {
        this.to_me = to_me;
    }

}
