/*
 * Lists the existing ratings for a business and lets the logged-in member submit a new one.
 * onCreate reads the business id and a JSON array of RatingDetails from the launching intent,
 * hands the parsed list to RatingReviewInfoRVA and wires the submit button. The button builds a
 * JSON object holding member id, business id, rating and comments, and wraps its string in a
 * one-entry map under "business_rating". The map is posted through BusinessRatingRequest only when
 * a rating is selected and the device is online. The callback parses the reply as a
 * BusinessRatingResponse and reports the result with a toast or a snackbar.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.model.BusinessRatingResponse;
import com.fenvidor.android.apps.clubapp.model.RatingDetails;
import com.fenvidor.android.apps.clubapp.requests.BusinessRatingRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingReviewInfoActivity extends AppCompatActivity {
    public final static String TAG = "RatingReviewInfoActivity";
    /**
     * Intent extra key for the JSON array of existing ratings. The business id travels separately
     * under the literal "businessId".
     */
    public static final String MEMBER_DETAIL_INFO = "member_info";
    private RecyclerView recyclerView;
    private RatingReviewInfoRVA adapter;
    EditText commentsTxt;
    Button btnSubmit;
    RatingBar ratingBar;
    CoordinatorLayout coordinatorLayout;
    /**
     * Read once in onCreate and sent with every submission. If the extra is absent it stays null,
     * and JSONObject.put then leaves the "business_id" key out.
     */
    private String businessId;

    private BaseCallBack<String> ratingUpdateCallBack = new BaseCallBack<String>(RatingReviewInfoActivity.this) {
        @Override
        public void onDataReady(String json) {
            Log.d("Register Res :", json);
            // Also assigned in onCreate, so the "Select a Rating" snackbar in the click handler
            // has a layout before any response.
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

            final Gson gson = new Gson();
            BusinessRatingResponse businessRatingResponse = gson.fromJson(json, BusinessRatingResponse.class);

            // Status "1" means success and shows the server's own message. Any other status shows
            // a "Try Again" snackbar.
            if (businessRatingResponse.getStatus().equals("1")) {
                Toast.makeText(getApplicationContext(), businessRatingResponse.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Snackbar.make(coordinatorLayout, "Try Again", Snackbar.LENGTH_LONG).show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.review_info_list);

        setSupportActionBar((Toolbar) findViewById(R.id.product_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Rating & Review Details");
        Intent intent = getIntent();
        businessId = intent.getStringExtra("businessId");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // RatingDetails objects rather than generic maps.
        Type mVideoType = new TypeToken<ArrayList<RatingDetails>>() {
        }.getType();
        ArrayList<RatingDetails> memdetails = null;
        memdetails = new Gson().fromJson(intent.getStringExtra(MEMBER_DETAIL_INFO), mVideoType);

        Log.d("product",""+memdetails);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RatingReviewInfoRVA(this);
        adapter.appendRatings(memdetails);
        recyclerView.setAdapter(adapter);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        commentsTxt = (EditText) findViewById(R.id.txtComments);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always a float string such as "0.0" or "3.5"; an unselected bar is caught by
                // the zero check below.
                String rating = Float.valueOf(ratingBar.getRating()).toString();
                // Looked up at tap time, so the id belongs to whoever is logged in when the rating
                // is submitted.
                String memberId = UserUtil.getLoggedInMember(RatingReviewInfoActivity.this).getId();
                String reviewText = commentsTxt.getText().toString();

                JSONObject ratingInfo;
                HashMap<String, String> ratingParams = new HashMap<>();


                // The payload is built before the zero-rating check, so it is assembled even when
                // the snackbar then blocks the send. On a JSONException the map stays empty.
                try {
                    ratingInfo = new JSONObject().put("mid", memberId).put("business_id", businessId).put("rating", rating)
                            .put("comments",reviewText);

                    // The whole JSON object becomes one string value in the map. For example, a
                    // four-star review sends rating "4.0" inside that string.
                    ratingParams = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                            .put("business_rating", ratingInfo.toString())
                            .build());

                    Log.d("postparams", ratingParams.toString());

                } catch (JSONException e) {
                    e.printStackTrace();

                }

                if (ratingBar.getRating() == 0) {
                    Snackbar.make(coordinatorLayout, "Select a Rating", Snackbar.LENGTH_LONG).show();
                } else {
                    // When offline, the callback's alert is shown instead of sending.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        BusinessRatingRequest businessRatingRequest = new BusinessRatingRequest(RatingReviewInfoActivity.this);
                        businessRatingRequest.BusinessRating(ratingParams, ratingUpdateCallBack);

                    } else {
                        ratingUpdateCallBack.showAlertBox();
                    }
                }
            }

        });

    }
       @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's Up arrow only finishes this activity; every other item falls through to
        // the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
