/*
 * Shows the logged-in member's products in a RecyclerView, each row with a name, a description, a
 * photo or round initial badge, and update and delete controls. Update opens AddProductActivity
 * with the product serialized as JSON and finishes the current activity. Delete asks for
 * confirmation, then posts a JSON payload with type "delete" under the single key productdetails.
 * On a success status, the confirm button of the result dialog logs in again with the stored
 * mobile number and password. That login reply is stored, the member's product list is read back
 * and swapped into the adapter, so a deleted row disappears only after this second round trip.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;
import com.fenvidor.android.apps.clubapp.model.ProductProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.ProductUpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {

    /**
     * Backing list, read by position in onBindViewHolder and by size in getItemCount, and replaced
     * as a whole by updateProduct. It must be non-null before the list binds.
     */
    public  List<ProductDetails> productDetails;
    /**
     * Used for dialogs, intents, preferences and Glide, and cast to Activity in several places, so
     * callers must pass an Activity.
     */
    private Context context;
    /**
     * Receives the re-login reply that follows a successful delete. Only status 1 is acted on; any
     * other status leaves the list as it is.
     */
    private  final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>((Activity) context) {
        @Override
        public void onDataReady(LoginResponse loginResponse) {

            if(loginResponse.getStatus()==1){
                // The login response does not carry the password, so it is read from preferences
                // under LOGGED_IN_PWD and passed to loginUser together with the new response.
                SharedPreferences sharedPreferences =context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                String password = sharedPreferences.getString("LOGGED_IN_PWD",null);

                UserUtil.loginUser((Activity)context,loginResponse,password);

                // Reads the product list from the login data just stored, so the rows match what
                // the server returned after the delete.
                List<ProductDetails> memProduct = UserUtil.getLoggedInMemberProductInfo((Activity) context);

                updateProduct(memProduct);
                notifyDataSetChanged();

            }
        }
    };

    /**
     * Receives the delete reply as a raw JSON string and parses it here with Gson into
     * ProductProfileResponse.
     */
    private BaseCallBack<String> productDeleteCallBack = new BaseCallBack<String>((Activity) context) {
        @Override
        public void onDataReady(String loginResponse) {
            Log.d("productProfileRes",loginResponse.toString());

            Gson gson = new Gson();
            ProductProfileResponse  memberProfileResponse = gson.fromJson(loginResponse,ProductProfileResponse.class );
            Log.d("",""+memberProfileResponse.getStatus());
            // Status 1 means success. Any other value shows the server's message in an error
            // dialog and leaves the list unchanged.
            if(memberProfileResponse.getStatus()==1){

                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(memberProfileResponse.getMessage())
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sweetAlertDialog) {

                                // Logs in again with the stored mobile number and password so that
                                // the updated product list comes back through
                                // loginResponseBaseCallBack.
                                LoginRequest req = new LoginRequest(getActivity());

                                SharedPreferences sharedPreferences =context.getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
                                req.login(sharedPreferences.getString("LOGGED_IN_MOBILE",null), sharedPreferences.getString("LOGGED_IN_PWD", null), loginResponseBaseCallBack);

                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else{

                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops.")
                        .setContentText(memberProfileResponse.getMessage())
                        .show();
            }
        }
    };


    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that same list
     * appear after the next notify.
     */
    ProductsAdapter( List<ProductDetails> products, Context context) {

        this.context = context;
        this.productDetails = products;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and redraws every row without computing differences between the old and
     * new lists.
     */
    public  void updateProduct(List<ProductDetails> products){
        this.productDetails = products;
        notifyDataSetChanged();
    }
    @Override
    public ProductsAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_product_view,parent,false);

        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductsAdapter.ProductViewHolder holder, int position) {

        final  ProductDetails datum = this.productDetails.get(position);
        holder.nameText.setText(datum.getName());
        holder.dateText.setText(datum.getProduct_desc());

        // An empty photo field means no photo, so a round badge is drawn from the first character
        // of the name; for example, "Tea" gives "T". This throws if getProduct_photo is null or
        // the name is empty. Otherwise getImage is loaded, and the placeholder drawable is shown
        // if that load fails.
        if(datum.getProduct_photo().equals("")){
            String first = String.valueOf(datum.getName().charAt(0));
            TextDrawable textDrawable= this.generateTextDrawable(first);
            holder.circleImageView.setImageDrawable(textDrawable);
        }else{
            Glide.with(context).load(datum.getImage()).error(R.drawable.product_paceholder).into(holder.circleImageView);
        }

        // Read once per bind and captured by both click handlers below.
        final Member member = UserUtil.getLoggedInMember(context);
        final Activity activity = (Activity)this.context;
        final String memType = String.valueOf(UserUtil.getLoggedInMemberType(activity));

        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AddProductActivity.class);

                intent.putExtra("memberType",memType);
                intent.putExtra("actionType", "update");
                // A MEMBER login sends the member's own id; any other type sends the member's mid
                // field instead.
                intent.putExtra("mid",memType.equals("MEMBER")?member.getId():member.getMid());
                // The whole product is passed as a single JSON string extra for
                // AddProductActivity.
                intent.putExtra("productDetails",new Gson().toJson(datum));

                // The list activity is finished after the start call, so it is not left on the
                // back stack behind the edit screen.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you Sure?")
                        .setContentText("Do you want to delete product values?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {


                                try {
                                    JSONObject productParams = new JSONObject();
                                    // The payload holds mid, productid, name, description and type
                                    // "delete". The type field selects the delete action of the
                                    // profile-update request.
                                    productParams.put("mid",memType.equals("MEMBER")?member.getId():member.getMid())
                                            .put("productid",datum.getId())
                                            .put("name",datum.getName())
                                            .put("description",datum.getProduct_desc())

                                            .put("type","delete");

                                    Log.d("params", productParams.toString());
                                    HashMap<String, String> updateParams = new HashMap<String, String>();

                                    // The whole JSON object is sent as one string value under
                                    // productdetails, for example
                                    // {productdetails={"mid":…,"type":"delete"}}. The Guava copy
                                    // turns the immutable map into a mutable HashMap.
                                    updateParams  = (HashMap<String, String>) Maps.newHashMap(new ImmutableMap.Builder<String, String>().put("productdetails", productParams.toString()).build());

                                    Log.d("updateParams",updateParams.toString());

                                    // When offline, no request is sent and the callback's alert is
                                    // shown instead.
                                    if(ClubAppApplication.getInstance().isOnline()){

                                        final ProductUpdateProfileRequest productUpdateProfileRequest = new ProductUpdateProfileRequest(context);
                                        productUpdateProfileRequest.productUpdateProfile(updateParams,productDeleteCallBack);

                                    }else{
                                        productDeleteCallBack.showAlertBox();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if productDetails is null, so the constructor must be given a list.
        return this.productDetails.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Builds a 50x50 round badge holding the given text on a random Material colour, so the same
     * initial can get a different colour on each bind.
     */
    public TextDrawable generateTextDrawable(String Initial){
        ColorGenerator generator = ColorGenerator.MATERIAL;

        return TextDrawable.builder().beginConfig().width(50).height(50).endConfig().buildRound(Initial, generator.getRandomColor());
    }


    /**
     * Holds the row's views, looked up once for each inflated item_product_view. The update and
     * delete fields are private, yet the enclosing adapter can still reach them.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView dateText;
        public CircleImageView circleImageView;
        public final View eView;
        private RelativeLayout update;
        private RelativeLayout delete;


        ProductViewHolder(View view) {
            super(view);
            eView = view;
            circleImageView = (CircleImageView) eView.findViewById(R.id.circle_imageChild);
            nameText = (TextView) eView.findViewById(R.id.nameText);
            dateText = (TextView)eView.findViewById(R.id.dateText);
            update = (RelativeLayout) eView.findViewById(R.id.updateLayout);
            delete = (RelativeLayout) eView.findViewById(R.id.deleteLyout);
        }
    }

}
