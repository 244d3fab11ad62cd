/*
 * Lists a Facebook page's photo albums in a grid, loads further pages as the user scrolls to the
 * end, and opens an album's view on tap. onCreate sets up the Facebook SDK and the login and share
 * callbacks, then calls init when the device is online. init starts an AlbumLoader only if an
 * access token exists, and the loader reports back through onFinish. The first non-empty result
 * fills albumList and builds the grid in setData; later results append to the list and refresh the
 * adapter. A null or empty result shows the private-page link views instead.
 */
package com.fenvidor.android.apps.clubapp.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.AppConfigNew;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Album;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;

import java.security.MessageDigest;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Main Facebook activity class
 */
public class PageAlbumsActivity extends AppCompatActivity implements
		AlbumLoader.iFinishInformer {

	String TAG = "PageAlbumsActivity";
	AlbumLoader albumLoader;

	/**
	 * This is the adapter's only data source: getCount and getView read it directly, so albums are
	 * only ever appended to it.
	 */
	ArrayList<Album> albumList = Lists.newArrayList();

	MyArrayAdapter imageArrayAdapter;

	ProgressBar progressBar;
    TextView notLogged;

	String packageName;

	private ShareDialog shareDialog;

    private ProfileTracker profileTracker;

    AccessToken accessToken;

    /**
     * This is set when a scroll-to-end request goes out and cleared in onFinish, so only one page
     * request is in flight at a time.
     */
    boolean requestWaiting;

	enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private CallbackManager callbackManager;

	ImageView fbImage;

	TextView loginUrl, loginUrlText, privateText;

	/**
	 * It is saved in onSaveInstanceState and restored in onCreate. The login callbacks reset it to
	 * NONE after acting on it.
	 */
	private PendingAction pendingAction = PendingAction.NONE;

	private AdvertisementHandler adHandler = new AdvertisementHandler(this);

	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			Log.d("HelloFacebook", "Canceled");
		}

		@Override
		public void onError(FacebookException error) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
			String title = "Error";
			String alertMessage = error.getMessage();
			showResult(title, alertMessage);
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			Log.d("HelloFacebook", "Success!");
			// A share that returns no post id is logged but shows no dialog.
			if (result.getPostId() != null) {
				String title = "Success";
				String id = result.getPostId();
				String alertMessage = "Successfully postee = " + id;
				showResult(title, alertMessage);
			}
		}

		private void showResult(String title, String alertMessage) {
			new AlertDialog.Builder(PageAlbumsActivity.this).setTitle(title)
					.setMessage(alertMessage).setPositiveButton("OK", null)
					.show();
		}
	};

	private void updateUI() {
		AccessToken.getCurrentAccessToken();
	}

	private void handlePendingAction() {
		// The action is copied and cleared before the switch, so it is handled at most once even
		// if login succeeds again.
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		case NONE:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		packageName = getPackageName();

		// The SDK is initialised before the CallbackManager and the LoginManager and ShareDialog
		// registrations below use it.
		FacebookSdk.sdkInitialize(getApplicationContext());

		callbackManager = CallbackManager.Factory.create();

		// to get key hash

		try {
			Log.d("packageName", packageName);
			PackageInfo info = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			// Each signing certificate is hashed with SHA and logged in Base64; this is the key
			// hash that Facebook login checks. Failures are only logged.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash :",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
			Log.d("key hash err=", e.toString());
		}

		// Both the login result and the share result are delivered through callbackManager, which
		// onActivityResult feeds.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						handlePendingAction();
						updateUI();
					}

					@Override
					public void onCancel() {
						if (pendingAction != PendingAction.NONE) {
							showAlert();
							pendingAction = PendingAction.NONE;
						}
						updateUI();
					}

					@Override
					public void onError(FacebookException exception) {
						// A login error alerts the user only when an action was pending and the
						// error is an authorization failure; other errors just refresh the UI.
						if (pendingAction != PendingAction.NONE
								&& exception instanceof FacebookAuthorizationException) {
							showAlert();
							pendingAction = PendingAction.NONE;
						}
						updateUI();
					}

					private void showAlert() {
						new AlertDialog.Builder(PageAlbumsActivity.this)
								.setTitle("Cancelled")
								.setMessage("Permissions Not Granted")
								.setPositiveButton("OK", null).show();
					}
				});

		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, shareCallback);

		// The pending action was stored under the package name as the key; valueOf turns the saved
		// name back into the enum.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(packageName);
			if (name != null) {
				pendingAction = PendingAction.valueOf(name);
			}
		}

		setContentView(R.layout.albums_list);

		loginUrlText = (TextView) findViewById(R.id.loginUrlText);

		loginUrl = (TextView) findViewById(R.id.loginUrl);
		fbImage = (ImageView) findViewById(R.id.fb_logo);
		privateText = (TextView) findViewById(R.id.privateText);

		// The page URL comes from the app configuration and opens in whatever app handles
		// ACTION_VIEW for it.
		final String fb_page_url = (String) AppConfigNew
				.GetBaseConfig(BaseConfig.ConfigType.FB_PAGE_URL);

		loginUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(fb_page_url));
				startActivity(i);
			}
		});

		try {
			adHandler.shuffleAdvertisement();
		} catch (Exception e) {
			e.printStackTrace();
		}

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
        notLogged = (TextView) findViewById(R.id.notLogged);

            // When offline, init is never called, so no loader exists and the scroll listener is
            // never installed.
            if (ClubAppApplication.getInstance().isOnline()) {
                init();
            } else {
                notLogged.setText("No Network");
            }



		Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

        // This assumes setSupportActionBar above has installed the toolbar, so getSupportActionBar
        // returns it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


	}

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

	@Override
	public void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The enum name is stored so that onCreate can rebuild it with valueOf after recreation.
		outState.putString(packageName, pendingAction.name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding to callbackManager is what fires the login and share callbacks registered in
		// onCreate.
		callbackManager.onActivityResult(requestCode, resultCode, data);

        // init runs after every activity result, so returning from login starts loading if a token
        // now exists. Without a token it does nothing.
        init();
    }

	void init() {
		try {
			accessToken = AccessToken.getCurrentAccessToken();

			// Without a token the progress bar stays hidden and notLogged stays visible.
			if (accessToken != null) {
				progressBar.setVisibility(View.VISIBLE);
                notLogged.setVisibility(View.GONE);

				// The loader is given this activity as its iFinishInformer, so its results come
				// back through onFinish.
				albumLoader = new AlbumLoader(this);
				albumLoader.getAlbums();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(final ArrayList<Album> paramAlbumList) {
		try {
			Log.d("MyLog", "onFinish Received");
			// A null or empty list shows the private-page views.
			if (paramAlbumList == null || paramAlbumList.isEmpty()) {
				Log.d("onFinish",
						"albumList.size()=" + albumList.size()
								+ " paramAlbumList.size()="
								+ (paramAlbumList == null ? 0 : paramAlbumList.size()));
				// Views are changed only inside runOnUiThread, so this works whichever thread the
				// loader calls back on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
						privateText.setVisibility(View.VISIBLE);
						fbImage.setVisibility(View.VISIBLE);
						loginUrl.setVisibility(View.VISIBLE);
						loginUrlText.setVisibility(View.VISIBLE);

					}
				});
			} else if (albumList.isEmpty()) {
				// This branch runs only for the first non-empty page. setData creates
				// imageArrayAdapter, which the last branch depends on.
				albumList.addAll(paramAlbumList);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.VISIBLE);
						fbImage.setVisibility(View.GONE);
						privateText.setVisibility(View.GONE);
						loginUrl.setVisibility(View.GONE);
						loginUrlText.setVisibility(View.GONE);
						// setData hides the progress bar again at its end, after the grid is
						// wired.
						setData();
					}
				});

			} else {
				// Later pages are appended, so the grid positions of earlier albums stay the same.
				// For example, 25 albums plus a page of 25 gives positions 0 to 49.
				albumList.addAll(paramAlbumList);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						progressBar.setVisibility(View.GONE);
						fbImage.setVisibility(View.GONE);
						privateText.setVisibility(View.GONE);
						loginUrl.setVisibility(View.GONE);
						loginUrlText.setVisibility(View.GONE);
						// notifyDataSetChanged makes the grid read the new albumList.size()
						// through getCount.
						imageArrayAdapter.notifyDataSetChanged();

					}
				});

			}

			// This is cleared whatever the result, so the next scroll to the end can request
			// again.
			requestWaiting = false;

			Log.d("MyLog", "iFinish end");
			Log.d("onFinish",
					"albumList.size()=" + albumList.size()
							+ " paramAlbumList.size()=" + paramAlbumList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets data in GridView. a MyArrayAdapter named imageArrayAdapter is
	 * created and setup to GridView.
	 */

	private void setData() {
		try {
			Log.d("MyLog", "setData start");
			// The layout resource is passed only to satisfy ArrayAdapter; getView inflates
			// grid_item_layout itself.
			imageArrayAdapter = new MyArrayAdapter(this,
					android.R.layout.simple_list_item_1);

			GridView gridView = (GridView) findViewById(R.id.gridView);
			gridView.setAdapter(imageArrayAdapter);
			Log.d("MyLog", "setData Mid");
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
										int position, long id) {
					Intent i = new Intent(PageAlbumsActivity.this,
							AlbumViewActivity.class);
					// The grid position equals the index in albumList, because getView and
					// getCount read the same list.
					i.putExtra("albumName",
							albumList.get(position).getName());
					i.putExtra("albumId",
							albumList.get(position).getId());
					startActivity(i);
				}
			});

			gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
												 int scrollState) {
				}

				@Override
				public void onScroll(AbsListView absListView,
										int firstVisibleItem, int visibleItemCount,
										int totalItemCount) {

					// This fires when the last row is visible; for example, with 25 items that is
					// when the last visible position is 24.
					if (absListView.getLastVisiblePosition() == totalItemCount - 1) {
						Log.d("onScroll", "at the last");
						// onScroll fires repeatedly while the end is visible, and this guard sends
						// only one getMoreAlbums call until onFinish clears it.
						if (!requestWaiting) {
							Log.d("onScroll", "at the last - requesting more");
							albumLoader.getMoreAlbums();
							requestWaiting = true;
						}
					}
				}
			});

			// Hidden here once the grid is set up; later pages keep it hidden.
			progressBar.setVisibility(View.GONE);
			Log.d("MyLog", "setData end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Customized ArrayAdapter class
	 */
	class MyArrayAdapter extends ArrayAdapter<String> {

		public MyArrayAdapter(Context context, int itemResourceId) {
			super(context, itemResourceId);
		}

		@Override
		public int getCount() {
			// The count comes from the activity's list, not ArrayAdapter's own storage, which
			// stays empty.
			return albumList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public String getItem(int position) {
			// Items are never read through getItem; getView reads albumList by position.
			return null;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			// A recycled row view is reused, and only a null one is inflated.
			if (v == null) {
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.grid_item_layout, parent, false);
			}
			try {

				TextView textView = (TextView) v.findViewById(R.id.text);
				// The label is the name followed by the count in brackets, for example "Summer
				// (12)".
				textView.setText(albumList.get(position).getName() + " ("
						+ albumList.get(position).getCount() + ")");

				ImageView imageView = (ImageView) v.findViewById(R.id.image);
				// A cover is loaded only for a non-empty link other than "nolink". Otherwise the
				// image view keeps whatever a recycled row last showed.
				if (!Strings.isNullOrEmpty(albumList.get(position)
						.getCover_pic_link())
						&& !albumList.get(position).getCover_pic_link()
								.equals("nolink")) {
					// thumbnail(0.4f) shows a 40%-size version while the full image loads.
					Glide.with(PageAlbumsActivity.this)
							.load(albumList.get(position).getCover_pic_link())
							.thumbnail(0.4f).into(imageView);
				}

			} catch (Exception e) {
				Log.d("glide pic", e.toString());

				e.printStackTrace();

			}

			return v;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        try {
            profileTracker.stopTracking();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void testFB(View v) {
		// This sends a POST to the given Graph path with the current token, asynchronously, and
		// only logs the response.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		GraphRequest request = new GraphRequest(accessToken,
				"YOUR_OBJECT_ID/likes", null, HttpMethod.POST,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						Log.d("testFB", "res=" + response);
					}
				});
		request.executeAsync();

	}

}
