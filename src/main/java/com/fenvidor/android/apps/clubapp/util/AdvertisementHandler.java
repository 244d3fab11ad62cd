/*
 * Shows rotating advertisements stored as JSON in shared preferences, which storeAdvertisement
 * writes and getAdvertisement reads back. fullPageAdvertisement opens a full-screen dialog, and
 * shuffleAdvertisement fills the screen's adView. Each starts a background thread that sleeps,
 * then posts to the main-thread Handler to show one randomly picked entry. Online, the entry's
 * image value is loaded with Glide. Offline, the file named by its blob image under the install
 * directory is used, with a bundled drawable as fallback. Both loops run while the shared exit
 * flag is true.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.Advertisement;
import com.fenvidor.android.apps.clubapp.model.AdvertisementDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdvertisementHandler {
	private Activity activity;
	private Fragment fragment;
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so this object must be
	 * created on the main thread for the posted UI work to run there.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Shared by both loops: they keep running while it is true, and stopAdvertisement(false) ends
	 * them.
	 */
	private Boolean exit = true;
	private ProgressBar progressBar;
	/**
	 * Entries for the banner adView, filled by shuffleAdvertisement.
	 */
	List<AdvertisementDetails> adDetailList;
	List<AdvertisementDetails> fullAdDetailList;
	/**
	 * Full-page entries kept for the requested screen; the dialog picks from these.
	 */
	List<AdvertisementDetails> AdList=new ArrayList<>();
	
	public AdvertisementHandler(Activity activity) {
		// reference to the activity needed for image downloading tasks
		this.activity = activity;
	}
	
	public AdvertisementHandler(Fragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The file name and key must match the ones getAdvertisement reads. commit() writes
	 * synchronously before returning.
	 */
	public static void storeAdvertisement(Activity activity,
			Advertisement advertisementClass) {
		SharedPreferences preferences = activity.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("advertisement",
				new Gson().toJson(advertisementClass));
		editor.commit();
	}
	
	/**
	 * Returns null when nothing was stored, because Gson gives null for a null JSON string.
	 */
	public static Advertisement getAdvertisement(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				"ClubappSharedPreference", Context.MODE_PRIVATE);
		String advertisement = preferences.getString(
				"advertisement", null);
		return new Gson().fromJson(advertisement, Advertisement.class);
		
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void fullPageAdvertisement(String screen){
		
		Advertisement advertisement =  getAdvertisement(getActivity());
		// Nothing stored means no dialog is shown.
		if(advertisement==null) return;
		fullAdDetailList=advertisement.getAd_fullpage();
	    Log.d("FullAdCount",String.valueOf(fullAdDetailList));
	    if(fullAdDetailList.size()>0){

	    	for (int i= 0 ; i<fullAdDetailList.size();i++){

				// The screen argument is compared by reference with the literals, then ad_screen
				// must match exactly, e.g. "home" pairs with "Home" and "event" with "Events". Any
				// other screen value keeps nothing.
				if(screen=="home" && fullAdDetailList.get(i).getAd_screen().equals("Home")){

					AdvertisementDetails item=fullAdDetailList.get(i);
					AdList.add(item);
				}
				else if (screen=="event" && fullAdDetailList.get(i).getAd_screen().equals("Events")){
					AdvertisementDetails item=fullAdDetailList.get(i);
					AdList.add(item);
				}


			}

			// The dialog is only built when at least one entry matched.
			if (AdList.size()>0){

				final Dialog fullAdDialog  = new Dialog(getActivity(),android.R.style.Theme_Light_NoTitleBar_Fullscreen);
				fullAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				fullAdDialog.setContentView(R.layout.full_image_layout);
				ImageView ad_close = (ImageView) fullAdDialog.findViewById(R.id.ad_close);

				ad_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fullAdDialog.cancel();
					}
				});

				// The sleep comes before the post, so the first image appears about 3 seconds
				// after the dialog opens, then a new one every 3 seconds.
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (exit) {
							try {
								Thread.sleep(3000);
								mHandler.post(new Runnable() {
									@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
									@Override
									public void run() {
										Random random = new Random();
										// nextInt(size) returns 0 to size-1, e.g. 0, 1 or 2 for
										// three ads; the same ad can repeat.
										final int randomImage = random.nextInt(AdList.size());
										ImageView fullPage = (ImageView) fullAdDialog
												.findViewById(R.id.fullImageview);
										progressBar = (ProgressBar)fullAdDialog
												.findViewById(R.id.progressBar);
										// The posted task may run after the activity has gone or
										// is finishing, so it stops here before touching Glide.
										if (getActivity() == null || getActivity().isFinishing()) {
											return;
										} else {
											
											if (ClubAppApplication.getInstance().isOnline()){
												progressBar.setVisibility(View.VISIBLE);
												try {
													Glide.with(getActivity())
									                .load(AdList.get(randomImage).getImage())
									                .error(R.drawable.your_ad_here)
									                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
									                .listener(new RequestListener<String, GlideDrawable>() {
									                    @Override
									                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
									                    	// The bar is hidden only on success. After a failure
									                    	// it stays visible while the error drawable shows.
									                    	progressBar.setVisibility(View.GONE);
									                        return false;
									                    }

														@Override
														public boolean onException(
																Exception e, String model,
																Target<GlideDrawable> target,
																boolean isFirstResource) {
															// Returning false lets Glide go on and apply the
															// error drawable.
															return false;
														}
									                })
									                .into(fullPage);
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {
												// Offline path: with no blob image the bundled
												// drawable is shown. Otherwise the file is read from
												// the install directory, e.g. blob "ad1.png" gives
												// "<install dir>/ad1.png".
												if (AdList.size()>0)
													if(getEmptyStringForNulls(AdList.get(randomImage).getBlobImage()).isEmpty()){
														progressBar.setVisibility(View.GONE);
														fullPage.setImageResource(R.drawable.your_ad_here);	
													}
													else{
														progressBar.setVisibility(View.GONE);
														File file = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(getActivity()) +"/"+AdList.get(randomImage).getBlobImage());
														try {
															Glide.with(getActivity())
													                .load(Uri.fromFile(file))
													                .diskCacheStrategy(DiskCacheStrategy.ALL)
													                .error(R.drawable.your_ad_here)
													                .placeholder(R.drawable.your_ad_here)
													                .into(fullPage);
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
													
											}
											
											// The listener is replaced on every tick, so a tap
											// opens the popup for the entry currently shown.
											fullPage.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													PopUpHandler.showAdvertisementPopup(v,
															fullAdDialog.getContext(), AdList.get(randomImage));
												}
											});
										}
									}
								});
							} catch (Exception e) {
							}
						}
					}
				}).start();

				// The dialog opens at once and stays empty until the thread's first post.
				fullAdDialog.show();

			}

	    }
	
	}
	
	public void shuffleAdvertisement() {
		
		// When nothing is stored, getAdvertisement returns null and the call throws. The catch
		// leaves adDetailList unchanged, null on a first call.
		try {adDetailList =  getAdvertisement(getActivity()).getAd_details();}
		catch (Exception e) {
			e.printStackTrace();
		}

        // With no entries, the else branch hides the banner view instead of starting a loop.
        if (adDetailList!=null && adDetailList.size()>0){

			new Thread(new Runnable() {
				@Override
				public void run() {
					while (exit) {
						try {
							// Rotates every 5 seconds, with the first image shown after the first
							// sleep.
							Thread.sleep(5000);
							mHandler.post(new Runnable() {
								@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
								@Override
								public void run() {
									Random random = new Random();
									final int randomImage = random.nextInt(adDetailList.size());
									// The activity is only used after the check that it is still
									// there and not finishing.
									if (getActivity() == null || getActivity().isFinishing()) {
										return;
									} else {
										// The view is looked up in the current activity layout on
										// each tick, so that layout must contain adView.
										ImageView adView = (ImageView) getActivity().findViewById(R.id.adView);
										adView.setVisibility(View.VISIBLE);
										if(ClubAppApplication.getInstance().isOnline()){
											
											try {
												Glide.with(getActivity())
								                .load(adDetailList.get(randomImage).getImage())
								                .error(R.drawable.happy_birthday_balloon)
								                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
								                .into(adView);
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											// Same offline fallback as the full-page dialog:
											// bundled drawable when there is no blob image,
											// otherwise the downloaded file.
											if(getEmptyStringForNulls(adDetailList.get(randomImage).getBlobImage()).isEmpty()){
												adView.setImageResource(R.drawable.happy_birthday_balloon);	
											}
											else {
												File file = new File(ClubAppApplication.getInstance().getInstallDirectoryPath(getActivity()) +"/"+adDetailList.get(randomImage).getBlobImage());
											try {
												Glide.with(getActivity())
								                .load(Uri.fromFile(file))
								                .diskCacheStrategy(DiskCacheStrategy.ALL)
								                .error(R.drawable.happy_birthday_balloon)
								                .placeholder(R.drawable.happy_birthday_balloon)
								                .into(adView);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
																				
									// Captures this tick's randomImage, so the popup shows the
									// entry on screen.
									adView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											PopUpHandler.showAdvertisementPopup(v,
													getActivity(), adDetailList.get(randomImage));
										}
									});
									}
								}
							});
						} catch (Exception e) {
						}
					}
				}
			}).start();
		    } else {
				ImageView adView = (ImageView) getActivity().findViewById(R.id.adView);
				adView.setVisibility(View.GONE);
			}
        
    }
	
	/**
	 * The loops test the flag only after each sleep. After false is set, each may post once more
	 * before it ends. Setting true again does not restart finished threads.
	 */
	public void stopAdvertisement(Boolean exit) {
		this.exit = exit;
		
	}
	
	/**
	 * An activity given to the constructor wins over a fragment. A detached fragment's getActivity
	 * can be null, which the posted tasks check.
	 */
	private Activity getActivity() {
		if (activity != null) {
			return activity;
		} else if (fragment != null) {
			return fragment.getActivity();
		} else {
			throw new RuntimeException("Neither Activity nor fragment is set");
		}
	}
	
	private String getEmptyStringForNulls(String string) {
		return string == null ? "" : string;
	}
	
}
