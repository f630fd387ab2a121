/*
 * Shows a station's radar imagery. loadData checks the purchase flag, then AsyTaskRadar fetches
 * and parses a radar description with Gson. If that description has a direct url, Picasso loads
 * one still image into target. Otherwise AsyTaskBaseImage loads the non-animated layers and blends
 * them into mutableBitmap, then loads an animated set (precipitation, velocity, reflectivity or
 * the last-source set) and caches it in its list. saveAndDrawSource records currentSource and
 * starts a Timer; its TickClass posts to MyHandler, which draws the frame at index over the base
 * image on the UI thread, while the spinner, the play/stop button and onPause switch sets or stop
 * the loop.
 */
package com.peltemex.skymet.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltemex.skymet.R;
import com.peltemex.skymet.adapters.SpinnerAdapterRadar;
import com.peltemex.skymet.businessobjects.RadarImage;
import com.peltemex.skymet.businessobjects.radar.RadarList;
import com.peltemex.skymet.businessobjects.radar.Radars;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.service_handler.ServiceHandler;
import com.peltemex.skymet.utils.SearchCriteria;
import com.peltemex.skymet.utils.UrlUtilClass;
import com.peltemex.skymet.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RadarFragment extends BaseFragment implements View.OnClickListener {
    public ImageView ivPlayStop;
    private Spinner spinner;
    private TextView txtSource, txtRadarSource, txtTime;
    private LinearLayout lyt_radar_image_container;
    private ImageView imgRadarImage;
    private Bitmap mutableBitmap;
    /**
     * Shared by every layer drawn onto a canvas here, so each layer drawn with it comes out partly
     * transparent.
     */
    Paint alphaChannel;
    // current frame of the radar animation
    private int index;
    /**
     * Names the set the animation reads; it is set in saveAndDrawSource and read by TickClass and
     * drawOverlayToRadar, and while it is null drawOverlayToRadar does nothing.
     */
    private String currentSource;
    private TextView tv_no_radar_images;
    private SearchCriteria searchCriteria;
    public Radars radar;
    /**
     * Frame caches per set; getBitmapImages returns a non-empty precipitation, velocity or
     * reflectivity list as is instead of loading it again.
     */
    public ArrayList<RadarImage> nonAnimated, velocity, precipitation, reflectivity, lastSource;
    /**
     * Set to false by the first AsyTaskBaseImage result; while it is true, that first result
     * leaves the progress view open so the animated load that follows can close it.
     */
    public boolean initialProgress = true;
    /**
     * Lets the first position-0 selection callback pass without a load, because the initial chain
     * already requests lastSelectedSource after the base image.
     */
    private boolean is_initial = true;
    /**
     * Animated set requested once the base image is drawn; the spinner updates it, so a later
     * loadData returns to the user's last choice.
     */
    String lastSelectedSource = "precipitation_url";

    /**
     * this handler posts the animation ticks to the UI thread
     */
    private MyHandler handler;

    public RadarFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before loadControls, which attaches the click listener to the
        // ivPlayStop that initView finds.
        View view = initView(inflater);
        alphaChannel = new Paint();
        // Alpha 100 out of 255 is about 39% opacity.
        alphaChannel.setAlpha(100);
        station_title = globalAccess.getAirportName();
        searchCriteria = new SearchCriteria();
        // The radar URL is built for this one station, the current airport name.
        searchCriteria.setCommaSeparatedStations(station_title);
        loadControls();
        return view;
    }


    /**
     * Starts every frame list empty rather than null, so the size checks and cache lookups work
     * before any load.
     */
    private void loadControls() {
        nonAnimated = new ArrayList<>();
        precipitation = new ArrayList<>();
        velocity = new ArrayList<>();
        reflectivity = new ArrayList<>();
        lastSource = new ArrayList<>();
        ivPlayStop.setOnClickListener(this);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.fragment_radar, null);
        progressContainer= view.findViewById(R.id.progress_container);
        lyt_radar_image_container = view.findViewById(R.id.lyt_radar_image_container);
        txtSource = view.findViewById(R.id.txtSource);
        txtRadarSource = view.findViewById(R.id.txtRadarSource);
        txtTime = view.findViewById(R.id.txtTime);
        spinner = view.findViewById(R.id.spinner1);
        SpinnerAdapterRadar adapter = new SpinnerAdapterRadar(getActivity(), R.layout.custom_spinner, StaticValues.getRadarType());
        spinner.setAdapter(adapter);
        ivPlayStop = view.findViewById(R.id.ivPlayStop);
        ivPlayStop.setTag(StaticValues.PLAY_PRECIPITATION);
        imgRadarImage = view.findViewById(R.id.imgRadarImage);
        tv_no_radar_images = view.findViewById(R.id.tv_no_radar_images);
        // The selection listener is attached only after the adapter is set.
        initViewController();
        return view;
    }

    @Override
    public void loadData() {
        // Without a preference manager or a purchase, only the upgrade screen is asked for; no
        // progress is shown and nothing is loaded.
        if (preferenceManager == null
                || !preferenceManager.isSkyMetPurchased()) {
            if (stationDetailsFragment != null) {
                stationDetailsFragment.showUpgradeActivity();
            }
            return;
        }
        showProgress();
        tv_no_radar_images.setVisibility(View.GONE);
        lyt_radar_image_container.setVisibility(View.VISIBLE);
        // The request runs off the UI thread, and its result arrives in
        // AsyTaskRadar.onPostExecute.
        new AsyTaskRadar().execute(UrlUtilClass.getUrlForRadar(searchCriteria.getCommaSeparatedStations()));
    }

    /**
     * this AsyncTask fetches the radar description for the station
     */
    public class AsyTaskRadar extends AsyncTask<String, String, RadarList> {

        @Override
        protected RadarList doInBackground(String... uri) {
            // A null response leaves radarList null, which onPostExecute treats as nothing to
            // show.
            String response = ServiceHandler.getResponseFor(uri[0]);
            RadarList radarList = null;
            if (response != null) {
                GsonBuilder builder = new GsonBuilder();
                // Gson parses Date fields of RadarList with this pattern.
                builder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = builder.create();
                radarList = gson.fromJson(response, RadarList.class);
            }
            return radarList;
        }

        @Override
        protected void onPostExecute(RadarList radarList) {
            super.onPostExecute(radarList);
            // With no response or no radars object, nothing is drawn and only the progress closes.
            if (radarList != null && radarList.radars != null) {
                radar = radarList.radars;
                showView();
                txtRadarSource.setText(radar.source);
                // A direct url takes priority: the time label, spinner and play button are hidden,
                // and anim and nonAnim are not read.
                if (radar.url != null) {
                    try {
                        hideTimeButtonPanel();
                        Picasso.get().load(radar.url).into(target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The animated load only starts after the non-animated base image is drawn, so
                    // nonAnim starts the whole chain.
                    if (radar.anim == null) {
                        spinner.setVisibility(View.GONE);
                    }
                    if (radar.nonAnim != null) {
                        triggerService(StaticValues.NON_ANIMATED);
                    }
                }
            } else {
                dismissProgress();
            }
        }

    }

    /**
     * The still-image target lives in a field so it stays reachable while Picasso loads, since
     * Picasso holds targets weakly; success and failure both close the progress view.
     */
    Target target = new Target() {
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imgRadarImage.setImageBitmap(bitmap);
            dismissProgress();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            dismissProgress();
        }
    };

    private void initViewController() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 map to precipitation, velocity and reflectivity; each case
                // stops the running loop before loading, so no tick reads a list that is about to
                // be replaced.
                switch (position) {
                    case 0:
                        if (!is_initial) {
                            stopTimer();
                            triggerService(StaticValues.PRECIPITATION);
                            lastSelectedSource = StaticValues.PRECIPITATION;
                        } else {
                            is_initial = false;
                        }
                        break;
                    case 1:
                        stopTimer();
                        triggerService(StaticValues.VELOCITY);
                        lastSelectedSource = StaticValues.VELOCITY;
                        showProgress();
                        break;
                    case 2:
                        stopTimer();
                        triggerService(StaticValues.REFLECTIVITY);
                        lastSelectedSource = StaticValues.REFLECTIVITY;
                        showProgress();
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * A null source is ignored; otherwise the set loads in a new AsyTaskBaseImage and is handled
     * in its onPostExecute.
     */
    private void triggerService(String source) {
        if (source == null)
            return;
        new AsyTaskBaseImage().execute(source);
    }

    /**
     * Runs on the UI thread from onPostExecute: it stores the list in the matching cache and sets
     * visibility, and the spinner is hidden for LAST_SOURCE, the set used when no precipitation
     * URLs exist.
     */
    private void saveAndDrawSource(String source, ArrayList<RadarImage> imagesList) {
        currentSource = source;
        if (source.equals(StaticValues.LAST_SOURCE)) {
            lastSource = imagesList;
            spinner.setVisibility(View.GONE);
            ivPlayStop.setVisibility(View.VISIBLE);
            imgRadarImage.setVisibility(View.VISIBLE);
        } else if (source.equals(StaticValues.PRECIPITATION)
                || source.equals(StaticValues.VELOCITY)
                || source.equals(StaticValues.REFLECTIVITY)) {
            spinner.setVisibility(View.VISIBLE);
            ivPlayStop.setVisibility(View.VISIBLE);
            imgRadarImage.setVisibility(View.VISIBLE);
            if (source.equals(StaticValues.PRECIPITATION))
                precipitation = imagesList;
            else if (source.equals(StaticValues.VELOCITY))
                velocity = imagesList;
            else if (source.equals(StaticValues.REFLECTIVITY))
                reflectivity = imagesList;
        }
        // startTimer stops any running timer first, so a switch of set always restarts at frame 0.
        startTimer();
    }

    /**
     * This method loads the radar bitmaps of the given source. Animated
     * sources that were already loaded are returned from the cached list.
     */
    private ArrayList<RadarImage> getBitmapImages(String source) {
        // Runs on the background thread; the non-animated set has five URL fields and each
        // animated set ten, and null URLs and failed loads are skipped, so the list can be shorter
        // or even empty.
        ArrayList<RadarImage> imagesList = new ArrayList<>();

        // The non-animated and last-source sets have no cache check and are loaded again on every
        // call.
        if (source.equals(StaticValues.NON_ANIMATED)) {
            getBitMapFromUrl(source, radar.nonAnim.url1, imagesList);
            getBitMapFromUrl(source, radar.nonAnim.url2, imagesList);
            getBitMapFromUrl(source, radar.nonAnim.url3, imagesList);
            getBitMapFromUrl(source, radar.nonAnim.url4, imagesList);
            getBitMapFromUrl(source, radar.nonAnim.url5, imagesList);
        } else if (source.equals(StaticValues.LAST_SOURCE)) {
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url1, imagesList);
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url2, imagesList);
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url3, imagesList);
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url4, imagesList);
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url5, imagesList);
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url6, imagesList);
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url7, imagesList);
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url8, imagesList);
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url9, imagesList);
            getBitMapFromUrl(source, radar.anim.lastSourceUrls.url10, imagesList);
        } else if (source.equals(StaticValues.PRECIPITATION)) {
            // A non-empty cached list is returned at once, so picking the same set again in the
            // spinner needs no network.
            if (precipitation != null && precipitation.size() > 0) return precipitation;
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url1, imagesList);
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url2, imagesList);
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url3, imagesList);
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url4, imagesList);
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url5, imagesList);
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url6, imagesList);
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url7, imagesList);
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url8, imagesList);
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url9, imagesList);
            getBitMapFromUrl(source, radar.anim.precipitationUrls.url10, imagesList);
        } else if (source.equals(StaticValues.VELOCITY)) {
            if (velocity != null && velocity.size() > 0) return velocity;
            getBitMapFromUrl(source, radar.anim.velocityUrls.url1, imagesList);
            getBitMapFromUrl(source, radar.anim.velocityUrls.url2, imagesList);
            getBitMapFromUrl(source, radar.anim.velocityUrls.url3, imagesList);
            getBitMapFromUrl(source, radar.anim.velocityUrls.url4, imagesList);
            getBitMapFromUrl(source, radar.anim.velocityUrls.url5, imagesList);
            getBitMapFromUrl(source, radar.anim.velocityUrls.url6, imagesList);
            getBitMapFromUrl(source, radar.anim.velocityUrls.url7, imagesList);
            getBitMapFromUrl(source, radar.anim.velocityUrls.url8, imagesList);
            getBitMapFromUrl(source, radar.anim.velocityUrls.url9, imagesList);
            getBitMapFromUrl(source, radar.anim.velocityUrls.url10, imagesList);
        } else if (source.equals(StaticValues.REFLECTIVITY)) {
            if (reflectivity != null && reflectivity.size() > 0) return reflectivity;
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url1, imagesList);
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url2, imagesList);
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url3, imagesList);
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url4, imagesList);
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url5, imagesList);
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url6, imagesList);
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url7, imagesList);
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url8, imagesList);
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url9, imagesList);
            getBitMapFromUrl(source, radar.anim.reflectivityUrls.url10, imagesList);
        }
        return imagesList;
    }

    /**
     * loadImageSync blocks, so this must run off the UI thread; the time label comes from the URL,
     * and a frame whose bitmap fails to load is left out, which shifts the later frames down one
     * index.
     */
    private void getBitMapFromUrl(String source, String url, ArrayList<RadarImage> imagesList) {
        if (url == null || imagesList == null)
            return;
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
        String timeStr = Utils.getTimeFromUrl(source, url);
        if (bitmap != null)
            imagesList.add(new RadarImage(bitmap, timeStr));
    }

    /**
     * this method is used in drawing non animated bitmap images, as the non
     * animated image is the base image and the other overlays are put over
     * this image
     */
    private void drawNonAnimatedBaseImage(ArrayList<RadarImage> nonAnimated) {
        // The first layer is copied as the base, then every layer, the first included, is drawn
        // over it at alpha 100 from the origin; with five layers, layer 0 shows at full strength
        // plus a faint copy of itself, and layers 1 to 4 show faintly.
        if (nonAnimated == null || nonAnimated.size() <= 0)
            return;
        // this is the base image on which other images are overlaid
        Bitmap firstImage = nonAnimated.get(0).getImageBitmap();
        // Canvas needs a mutable bitmap, so the copy is requested as mutable; a null copy aborts
        // the drawing.
        mutableBitmap = firstImage.copy(Bitmap.Config.ARGB_8888, true);
        if (mutableBitmap == null)
            return;
        Canvas canvas = new Canvas(mutableBitmap);
        for (RadarImage image : nonAnimated) {
            Bitmap bitmap = image.getImageBitmap();
            if (bitmap != null) {
                try {
                    canvas.drawBitmap(bitmap, 0, 0, alphaChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // mutableBitmap stays as the base that every animation frame is built from.
        imgRadarImage.setImageDrawable(new BitmapDrawable(getActivity().getResources(), mutableBitmap));
    }

    private void showView() {
        txtSource.setVisibility(View.VISIBLE);
        txtRadarSource.setVisibility(View.VISIBLE);
        txtTime.setVisibility(View.VISIBLE);
    }

    private void hideTimeButtonPanel() {
        txtTime.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        ivPlayStop.setVisibility(View.GONE);
    }

    /**
     * Each tick builds a fresh bitmap; for LAST_SOURCE the frame is the bottom layer with the base
     * laid over it at alpha 100, and for the other three sets the base is the bottom layer with
     * the frame drawn over it. For example, index 3 of velocity gives a copy of mutableBitmap with
     * velocity[3] on top and velocity[3]'s time as the label.
     */
    private void drawOverlayToRadar(int index) {
        if (currentSource == null)
            return;
        Bitmap overlayBitmap, bitmap = null;
        String timeStr = "";
        try {
            if (currentSource.equals(StaticValues.LAST_SOURCE)) {
                // The mutable copy is what gets drawn on, so neither the cached frame nor
                // mutableBitmap is changed.
                bitmap = Bitmap.createBitmap(lastSource.get(index).getImageBitmap()).copy(Bitmap.Config.ARGB_8888, true);
                Canvas comboImage = new Canvas(bitmap);
                comboImage.drawBitmap(mutableBitmap, 0, 0, alphaChannel);
                timeStr = lastSource.get(index).getImageTime();
            } else {
                bitmap = Bitmap.createBitmap(mutableBitmap).copy(Bitmap.Config.ARGB_8888, true);
                Canvas comboImage = new Canvas(bitmap);

                overlayBitmap = null;
                if (currentSource.equals(StaticValues.PRECIPITATION)) {
                    overlayBitmap = precipitation.get(index).getImageBitmap();
                    timeStr = precipitation.get(index).getImageTime();
                } else if (currentSource.equals(StaticValues.VELOCITY)) {
                    overlayBitmap = velocity.get(index).getImageBitmap();
                    timeStr = velocity.get(index).getImageTime();
                } else if (currentSource.equals(StaticValues.REFLECTIVITY)) {
                    overlayBitmap = reflectivity.get(index).getImageBitmap();
                    timeStr = reflectivity.get(index).getImageTime();
                }
                if (overlayBitmap != null)
                    comboImage.drawBitmap(overlayBitmap, 0, 0, alphaChannel);
            }
            // Once the fragment is detached the views are not touched; any exception during a tick
            // is printed and that frame is skipped.
            if (getActivity() != null) {
                imgRadarImage.setImageDrawable(new BitmapDrawable(getActivity().getResources(), bitmap));
                txtTime.setText(timeStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one set in the background, then on the UI thread decides whether to close the progress
     * view and what to draw; a non-animated result goes on to load the animated set.
     */
    public class AsyTaskBaseImage extends AsyncTask<String, String, ArrayList<RadarImage>> {
        String source;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<RadarImage> doInBackground(String... args) {
            // The source is kept in a field so onPostExecute knows which set the result belongs
            // to.
            source = args[0];
            return getBitmapImages(source);
        }

        @Override
        protected void onPostExecute(ArrayList<RadarImage> result) {
            super.onPostExecute(result);
            if (getActivity() == null)
                return;

            // With only nonAnim there is no second load to close the progress view, so this result
            // must close it.
            if (radar.anim == null && radar.nonAnim != null) {
                initialProgress = false;
            }
            if (!initialProgress) {
                //this is triggered from onItemSelected, so we have to stop progress here
                dismissProgress();
            } else {
                initialProgress = false;
            }
            // An empty result draws nothing and starts no timer.
            if (result == null || result.size() <= 0) {
                return;
            }
            if (source.equals(StaticValues.NON_ANIMATED)) {
                drawNonAnimatedBaseImage(result);
                // Once the base is drawn, precipitationUrls decides between the user's chosen set
                // and the last-source set; without anim the chain ends here.
                if (radar.anim != null) {
                    if(radar.anim.precipitationUrls!=null)
                        triggerService(lastSelectedSource);
                    else
                        triggerService(StaticValues.LAST_SOURCE);
                }
            } else {
                saveAndDrawSource(source, result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The button's selected state shows whether the loop is playing: startTimer sets it and
        // stopTimer clears it.
        if (v.getId() == R.id.ivPlayStop) {
            if (!v.isSelected())
                startTimer();
            else
                stopTimer();
        }
    }

    /**
     * This method is used in starting the timer to display images in a gif
     * format.
     */
    private void startTimer() {
        // Each call stops the running timer, makes a new timer and handler and resets to frame 0.
        // The first tick fires at once, then one every 1100 ms, so ten frames loop in 11 s.
        stopTimer();
        ivPlayStop.setSelected(true);
        handler = new MyHandler();
        index = 0;
        timer = new Timer();
        timer.schedule(new TickClass(), 0, 1100);
    }

    /**
     * Runs on the Timer thread; after posting, it moves index on and wraps after the last frame,
     * so with 10 frames index goes 0, 1, …, 9, then back to 0.
     */
    private class TickClass extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(index);
            int size = 0;
            if (currentSource.equals(StaticValues.LAST_SOURCE))
                size = lastSource.size();
            if (currentSource.equals(StaticValues.PRECIPITATION))
                size = precipitation.size();
            if (currentSource.equals(StaticValues.VELOCITY))
                size = velocity.size();
            if (currentSource.equals(StaticValues.REFLECTIVITY))
                size = reflectivity.size();
            // calculate the index of image to be shown next
            if (index == size - 1)
                index = 0;
            else
                index++;
        }
    }

    /**
     * Null until the first startTimer; a cancelled Timer can't be scheduled again, so startTimer
     * always makes a new one.
     */
    public Timer timer;

    /**
     * Built in startTimer on the UI thread, so it is bound to the main looper and
     * drawOverlayToRadar runs where views may be changed.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            drawOverlayToRadar(index);
        }
    }

    /**
     * cancel stops further ticks, purge drops the cancelled task from the queue, and clearing
     * selection shows the play state; calling it again is harmless, and timer stays non-null
     * afterwards.
     */
    public void stopTimer() {
        if(timer!=null){
            timer.cancel();
            timer.purge();
            ivPlayStop.setSelected(false);
        }
    }

    /**
     * Stopping before super means no tick redraws while the fragment is paused; playback resumes
     * only through the button or a new load.
     */
    @Override
    public void onPause() {
        stopTimer();
        super.onPause();
    }
}
