/*
 * Runs the main weather map screen. Once the Google map is ready, it fetches each enabled layer
 * for the visible region in its own AsyncTask and draws the results: station markers, wind
 * markers, pirep markers, sigmet and airmet polygons, and cloud and ice squares. Each layer's
 * on/off state is a boolean in the shared preferences. The call*ServiceIfToggleOn methods read
 * that boolean, cancel the layer's previous task, and then either start a new fetch or clear what
 * the layer drew; per-layer HashMaps record what is on the map so each response can replace the
 * last one. Camera settling, the layer toggles and the altitude and time sliders all lead into
 * those methods. A sliding side menu keeps at most one row open, and taps on markers, sigmet
 * areas, search results or favorites store the selection in the GlobalAccess singleton before
 * details open, in a popup on tablets or a separate activity on phones.
 */
package com.peltemex.skymet;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltemex.skymet.activity.AboutUsActivity;
import com.peltemex.skymet.activity.CloudIceSettings;
import com.peltemex.skymet.activity.ImagesCharts;
import com.peltemex.skymet.activity.PirepDetailActivity;
import com.peltemex.skymet.activity.PirepSettings;
import com.peltemex.skymet.activity.PurchaseActivity;
import com.peltemex.skymet.activity.PurchaseBaseFragmentActivity;
import com.peltemex.skymet.activity.SigmetDetailsActivity;
import com.peltemex.skymet.activity.SigmetSettings;
import com.peltemex.skymet.activity.StationDetailsActivity;
import com.peltemex.skymet.adapters.BookAutoCompleteAdapter;
import com.peltemex.skymet.adapters.ListAdapterFavorite;
import com.peltemex.skymet.animations.AnimBottomToTop;
import com.peltemex.skymet.animations.AnimLeftToRighSecond;
import com.peltemex.skymet.animations.AnimLeftToRight;
import com.peltemex.skymet.animations.AnimLeftToRightFirst;
import com.peltemex.skymet.animations.AnimRightToLeft;
import com.peltemex.skymet.animations.AnimRightToLeftFirst;
import com.peltemex.skymet.animations.AnimRightToLeftSecond;
import com.peltemex.skymet.animations.AnimTopToBottom;
import com.peltemex.skymet.animations.AnimationValues;
import com.peltemex.skymet.animations.CloseAnimation;
import com.peltemex.skymet.animations.OpenAnimation;
import com.peltemex.skymet.animations.OpenCloseAnimationListener;
import com.peltemex.skymet.application.MyApplication;
import com.peltemex.skymet.businessobjects.AirSigmets;
import com.peltemex.skymet.businessobjects.Area;
import com.peltemex.skymet.businessobjects.CloudIce;
import com.peltemex.skymet.businessobjects.FIRCode;
import com.peltemex.skymet.businessobjects.ForecastsIce;
import com.peltemex.skymet.businessobjects.PirepSummary;
import com.peltemex.skymet.businessobjects.Pireps;
import com.peltemex.skymet.businessobjects.Point;
import com.peltemex.skymet.businessobjects.SearchDetails;
import com.peltemex.skymet.businessobjects.Sigmets;
import com.peltemex.skymet.businessobjects.Station;
import com.peltemex.skymet.businessobjects.StationDetails_;
import com.peltemex.skymet.businessobjects.VisibleArea;
import com.peltemex.skymet.businessobjects.WeatherSummary;
import com.peltemex.skymet.businessobjects.WeatherSummary_;
import com.peltemex.skymet.businessobjects.taf.WindForecast;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.commonfunctions.ViewUpdater;
import com.peltemex.skymet.customviews.CustomSlider;
import com.peltemex.skymet.customviews.CustomSupportMapFragment;
import com.peltemex.skymet.customviews.DelayAutoCompleteTextView;
import com.peltemex.skymet.database.DatabaseHandler;
import com.peltemex.skymet.fragments.PirepDetailFragment;
import com.peltemex.skymet.fragments.SigmetDetailsFragment;
import com.peltemex.skymet.fragments.StationDetailsFragment;
import com.peltemex.skymet.interfaces.OnFavoriteChangeListener;
import com.peltemex.skymet.interfaces.UIUpdaterService;
import com.peltemex.skymet.listeners.MapStateListener;
import com.peltemex.skymet.listeners.OnFavoriteClickListener;
import com.peltemex.skymet.service_handler.ServiceHandler;
import com.peltemex.skymet.service_handler.Wind;
import com.peltemex.skymet.utils.AlertDialogsOnly;
import com.peltemex.skymet.utils.CachingUrlTileProvider;
import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.utils.GlobalAccess;
import com.peltemex.skymet.utils.MyLocation;
import com.peltemex.skymet.utils.PolyUtil;
import com.peltemex.skymet.utils.UrlUtilClass;
import com.peltemex.skymet.utils.Utils;
import com.peltemex.skymet.weatherloaders.AsyTaskGlobal;
import com.peltemex.utilities.notification.NotifUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for its own toggles (OnCheckedChangeListener), for every menu, slider and search view
 * (OnClickListener), for map readiness (OnMapReadyCallback) and for changes to the favorites count
 * (OnFavoriteChangeListener). Through UIUpdaterService it receives positionMap and the slider
 * response in onCompleteResponseLoading.
 */
public class MapActivity extends PurchaseBaseFragmentActivity implements UIUpdaterService,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        OnMapReadyCallback, OnFavoriteChangeListener {

    /**
     * Assigned in initView from this activity's layout. Because it is static, it refers to the
     * view of whichever instance ran initView last.
     */
    public static TextView tv_altitude_slider_top;
    /**
     * Replaced by a new task on every triggerSliderWebservice call. That call passes this activity
     * to the task.
     */
    public AsyTaskGlobal asyTaskGlobal;
    /**
     * Editor obtained in onCreate and used with commit() for the visibility/ceiling choice. It
     * stays null when Play services are missing, because onCreate then skips the setup.
     */
    SharedPreferences.Editor settingsEditor = null;
    /**
     * Summaries from the latest station response. markStationOnMap and createMarkerIcon_ both
     * index it with the same position j, so the list must not change between creating a marker and
     * building its icon. AsyTaskInitial.onPostExecute replaces the reference rather than filling
     * the list.
     */
    ArrayList<WeatherSummary_> arr_initial = new ArrayList<WeatherSummary_>();
    /**
     * Replaced by the forecasts list of each wind response; AsyTaskWind reads marker positions,
     * speeds and directions from it.
     */
    ArrayList<WindForecast> windForecasts = new ArrayList<WindForecast>();
    /**
     * AIRSIGMET list of the latest sigmet response. verifyIfTapIsOverSigmet hit-tests map taps
     * against each entry's area. AsyTaskSigmentWitHFIRCode fills in the area of an entry whose
     * outline is fetched by FIR code, so such an entry takes part in hit-testing only after that
     * fetch completes.
     */
    ArrayList<AirSigmets> air_sigmets = new ArrayList<AirSigmets>();
    /**
     * Each of these two flags is set when its slider's show animation starts and cleared when its
     * hide animation starts, not when an animation ends. collapseAllSliders and the animate*
     * methods read them to decide which direction to play.
     */
    boolean is_timeslider_animated = false;
    boolean is_altitudeslider_animated = false;
    /**
     * Period of the cache-clearing runnable: 60 * 1000 * 5 = 300000 ms, which is five minutes.
     */
    int interval = 60 * 1000 * 5;
    /**
     * Null until onMapReady. Each call*ServiceIfToggleOn skips the fetch while it is null, and
     * getVisibleRegion returns null until it is set.
     */
    private GoogleMap mMap;
    private Handler handler;
    private LatLng curLatLng;
    private DelayAutoCompleteTextView autoCompView;
    private TextView markerCode;
    private ImageView markerwindgust;
    private ImageView markerSignificant;
    private ImageView iv_sigmet;
    private ImageView iv_sigmets_settings;
    private ImageView iv_pireps;
    private ImageView iv_pirep_settings;
    private ImageView iv_images_n_charts;
    private ImageView iv_charts;
    private ImageView iv_visibility;
    private ImageView iv_ceiling;
    private ImageView iv_clods_ice_settings;
    private ImageView iv_wind;
    /**
     * Hides the info window of a tapped marker.
     */
    GoogleMap.OnInfoWindowClickListener infoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {

        @Override
        public void onInfoWindowClick(Marker marker) {
            marker.getTitle();
            marker.hideInfoWindow();
        }
    };
    /**
     * Supplies suggestions to the search field. It stays null if its construction in initView
     * throws, and onItemClick checks for that.
     */
    BookAutoCompleteAdapter bookAutoCompleteAdapter;
    ListAdapterFavorite adapterFavorite = null;
    /**
     * Looked up in initMap and handed to MapStateListener in onMapReady. setUpMap looks it up
     * again if it is still null.
     */
    CustomSupportMapFragment customSupportMapFragment;
    private LinearLayout menu_lay_visibility_ceiling;
    private LinearLayout menu_lay_wind;
    private LinearLayout menu_lay_sigmets;
    private LinearLayout menu_lay_pireps;
    private LinearLayout menu_lay_clouds_and_ice;
    private LinearLayout menu_lay_images_and_charts;
    private LinearLayout menu_lay_favorites;
    private ToggleButton togVisibility;
    private ToggleButton togWind;
    private ToggleButton togSigmet;
    private ToggleButton togPireps;
    private ToggleButton togCloudIce;
    private LinearLayout lyt_horizontal_time_slider_container;
    private TextView tv_fleet_reader;
    private TextView tv_time_reader;
    private ImageView iv_altitude_icon;
    private ImageView iv_cloud_ice;
    /**
     * Station markers keyed by each summary's c value. A second summary with the same key is drawn
     * but not recorded (see addMarkerToVisibleList).
     */
    private HashMap<String, Marker> visibleMarkerList = new HashMap<String, Marker>();
    /**
     * Wind markers keyed by the lat string followed directly by the lon string. For example "40.5"
     * and "-100.0" give "40.5-100.0".
     */
    private HashMap<String, Marker> visibleMarkerListWind = new HashMap<String, Marker>();
    /**
     * Pirep markers keyed by pirep id. Cleared and refilled by every pirep response.
     */
    private HashMap<String, Marker> visibleMarkerListPireps = new HashMap<String, Marker>();
    /**
     * Sigmet and airmet outlines keyed either by the sigmet id or by the FIR code id, depending on
     * which path drew them. drawPolygon skips any id already present, so each key is drawn once
     * per response.
     */
    private HashMap<String, Polygon> visiblePolygonListSigmet = new HashMap<String, Polygon>();
    /**
     * Cloud and ice squares keyed by each forecast's lat string followed directly by its lon
     * string.
     */
    private HashMap<String, Polygon> visiblePolygonListCloudIce = new HashMap<String, Polygon>();
    private SharedPreferences settings = null;
    /**
     * The one menu row that is open, or null. decideCloseOrOpenAnimation and collapseAllViews read
     * it, and invokeOpenAnimation and invokeCloseAnimation set it.
     */
    private View openMenuRow = null;
    private Marker marker;
    /**
     * One task per layer. The matching call method cancels the previous task before starting a new
     * one, so only the newest response of each layer reaches onPostExecute.
     */
    private AsyTaskInitial asyTaskInitial;
    private AsyTaskWind asyTaskWind;
    private AsyTaskSigmet asyTaskSigmet;
    private AsyTaskPireps asyTaskPireps;
    private AsyTaskCloudsNIce asyTaskCloudsNIce;
    /**
     * Singleton that holds the selected location, airport name, pirep id, slider levels and map
     * centre. This activity writes them before opening a detail screen and reads them back in
     * onRestart.
     */
    private GlobalAccess globalAccess = GlobalAccess.getInstance();
    private ImageView iv_location;
    private View markerView;
    /**
     * FIR code to task map for one sigmet response. It ensures each FIR code is fetched at most
     * once per response, and it lets callSigmetServiceIfToggleOn cancel every outstanding outline
     * fetch before the next load.
     */
    private HashMap<String, AsyncTask> asyTaskSigmentWitHFIRCodeHashMap = new HashMap<String, AsyncTask>();
    public AsyTaskSigmentWitHFIRCode asyTaskSigmentWitHFIRCode;
    /**
     * Most recently added polygon. drawPolygon assigns it and drawSigmentsOnMap styles and records
     * it immediately afterwards, so those two steps must run back to back on the main thread.
     */
    Polygon polygon;
    /**
     * Closes the open menu row and any shown slider, and stores the tap position for the detail
     * screens. When the sigmet layer is on, it then checks whether the tap falls inside a sigmet
     * area.
     */
    GoogleMap.OnMapClickListener onMapClickListener = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng point) {
            collapseAllViews();
            // Written before the hit test so that showSigmetDetails finds the tap point in
            // globalAccess.
            globalAccess.setStationLocation(point);
            if (settings.getBoolean(StaticValues.SIGMET_PREF, true)) {
                verifyIfTapIsOverSigmet(point);
            }
        }
    };
    private ImageView iv_about_us;
    private LinearLayout lyt_search_container;
    private View markerViewPireps;
    private TextView markerCodePireps;
    private ImageView markerImageViewPireps;
    /**
     * Pirep icons decoded once in initView and reused for every pirep marker.
     */
    private Bitmap pirep_airrepBitmap;
    private Bitmap pirep_ice_lgtBitmap;
    private Bitmap pirep_ice_modBitmap;
    private Bitmap pirep_ice_sevBitmap;
    private Bitmap pirep_otherBitmap;
    private Bitmap pirep_turb_lgtBitmap;
    private Bitmap pirep_turb_modBitmap;
    private Bitmap pirep_turb_sevBitmap;
    private Bitmap pirep_urgentBitmap;
    private View view_transparent;
    /**
     * Both sliders report their position as an int. The vertical one feeds the altitude into the
     * wind, sigmet and cloud/ice URLs. The horizontal one chooses between current and time-slider
     * station data.
     */
    private CustomSlider mSliderVertical;
    private CustomSlider mSliderHorizontal;
    /**
     * True while the search field is widened. The widen and shrink methods check it, so calling
     * either one twice in a row does nothing the second time.
     */
    private boolean is_autocomplete_expanded = false;
    /**
     * Background drawables for the value label of a station icon, chosen by flight category in
     * markStationOnMap.
     */
    private Drawable vfrBitmap;
    private Drawable mvfrBitmap;
    private Drawable ifrBitmap;
    private Drawable naBitmap;
    private Drawable lifrBitmap;
    private String TAG = MapActivity.class.getName();
    private TextView markerValue;
    private ImageView iv_favorites;
    public MyLocation currentLocation;
    /**
     * Chooses the action from the marker title, which encodes the marker type. Pirep titles end
     * with MARKER_TITLE_PIREP, wind markers are titled "wind", and station titles are
     * "c,,lat,,lon". Returning true consumes the tap, so the map does not apply its default marker
     * behaviour of centring the camera and opening an info window.
     */
    GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            collapseAllViews();
            if (marker.getTitle() != null) {
                if (marker.getTitle().toString().endsWith(StaticValues.MARKER_TITLE_PIREP)) {
                    // A pirep tap must not move the camera on return and must not refetch a layer
                    // in onRestart. Both flags are reset before the pirep id and position are
                    // stored.
                    globalAccess.setShouldMapBePointedToNewLocation(false);
                    globalAccess.setShouldAnyServiceBeCalledOnRestart("");
                    globalAccess.setPirepId(marker.getTitle().toString());
                    globalAccess.setStationLocation(marker.getPosition());
                    showPirepDetails();
                } else if (!marker.getTitle().toString().equals("wind")) {
                    // Splits the station title on ",,". For example "ABCD,,40.6,,-73.7" gives code
                    // "ABCD" and the string "40.6,,-73.7", which is rebuilt in the same ",," form
                    // that showStation stores for the webcam.
                    String latLng = marker.getTitle().split(",,")[1] + ",," + marker.getTitle().split(",,")[2];
                    showStation(false, marker.getTitle().split(",,")[0], latLng, marker.getPosition());
                } else if (marker.getTitle().toString().equals("wind")) {
                    // A wind marker tap is handled like a map tap at the marker's position. A wind
                    // marker lying inside a sigmet area can therefore still open that sigmet.
                    onMapClickListener.onMapClick(marker.getPosition());
                }
            }
            return true;
        }
    };
    /**
     * Delay before the visibility/ceiling row closes after a choice: 500 ms when the swap
     * animation runs, otherwise 100 ms. Set in onVisibilityCeilingClick.
     */
    private long closeDelayMillis = 100;
    /**
     * Tick period of the CountDownTimer in onVisibilityCeilingClick. Its onTick does nothing, so
     * only the total delay matters.
     */
    private long tickIntervalMillis = 500;
    private TileOverlay mTileOverlay;
    /**
     * Cleared when the activity opens a station from intent extras, so that showCurrentPosition
     * does not move the camera away from that station.
     */
    private boolean showCurrentPos = true;
    /**
     * Created only when MyApplication.isTablet is true and null otherwise. The show*Details
     * methods use them only in their tablet branch.
     */
    PopupWindow mPopupStationDetails;
    PopupWindow mPopupPirepDetails;
    PopupWindow mPopupSigmetDetails;

    // Periodically clears the image loader caches
    private Runnable runnable = new Runnable() {

        // Reposts itself after each run, so after the first direct call in onMapReady it repeats
        // every interval until onDestroy removes its callbacks.
        public void run() {
            removeImageLoaderCache();
            handler.postDelayed(this, interval);
        }
    };
    /**
     * While the search field is widened, detects a finger lift on its right compound drawable, the
     * close icon added by makeAutoCompleteViewWidened. On that tap it shrinks the field and
     * consumes the event.
     */
    private View.OnTouchListener edtOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The expanded check also guards the array access below. The right drawable exists
            // only in the widened state, and makeAutoCompleteViewShrinked removes it.
            if (is_autocomplete_expanded) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                    // right drawable.
                    final int DRAWABLE_RIGHT = 2;

                    if (event.getRawX() >= (v.getRight() - ((EditText) v).getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        makeAutoCompleteViewShrinked();
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Store of favorite stations. Created in onCreate with this activity as its listener, so
     * onChanged can update the favorites menu when the count changes.
     */
    DatabaseHandler databaseHandler = null;

    /**
     * Creates the handler and the favorites store, then sets up preferences and views only when
     * Play services are available. settings has to be assigned before initView, because initMenu
     * and later the service calls read it; without Play services, settings stays null and no view
     * is wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: Invoked Map new");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        handler = new Handler();
        databaseHandler = new DatabaseHandler(this);
        databaseHandler.setOnFavoriteChangeListener(this);
        if (isGooglePlayServicesAvailable()) {
            settings = getSharedPreferences(StaticValues.getApplicationSettingsName(), Context.MODE_PRIVATE);
            settingsEditor = settings.edit();
            initView();
            verifyLocationServices();
        } else {
            handlingAllGooglePlayServicesMissing();
        }
    }

    /**
     * Creates MyLocation lazily, then returns true when either the GPS or the network provider is
     * enabled. Otherwise it shows a dialog asking the user to enable location services and returns
     * false; goToMyLocation moves the camera only on true.
     */
    private boolean verifyLocationServices() {
        if (currentLocation == null) {
            currentLocation = new MyLocation(this, this);
        }
        if (currentLocation != null) {
            if (currentLocation.isGpsEnabled() || currentLocation.isNetworkEnabled()) {
                return true;
            } else {
                new AlertDialogsOnly().noLocationAlert(this, "Location services are disabled", "Do you want to turn on location services?", "Yes", "No");
            }
        }
        return false;
    }

    /**
     * Creates MyLocation lazily and shows the no-internet alert whenever MyLocation reports no
     * connectivity. onResume calls it, so the alert can appear again on every return to the
     * screen.
     */
    private void verifyInternetServices() {
        if (currentLocation == null) {
            currentLocation = new MyLocation(this, this);
        }
        if (currentLocation != null) {
            if (!currentLocation.isInternetAvailable()) {
                new AlertDialogsOnly().noInternetAlert(this);
            }
        }
    }

    /**
     * Builds the whole screen, and the order of the final calls matters. initSlider assigns
     * iv_altitude_icon and the sliders, which initMenu and displayAltitudeValues read. initMenu
     * assigns the toggles that initViewController wires. initMap comes last, so that onMapReady
     * finds every view ready.
     */
    private void initView() {
        progressContainer = (RelativeLayout) findViewById(R.id.container_progress);
        iv_about_us = (ImageView) findViewById(R.id.iv_about_us);
        // Detail popups exist only on tablets; phones open separate activities instead.
        if (MyApplication.isTablet) {
            initPopupViewStationDetails();
            initPopupViewPirepsDetails();
            initPopupViewSigmetDetails();
            iv_about_us.setPadding(30, 30, 0, 20);
        }
        LayoutInflater mInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Template view for every station icon. createMarkerIcon_ fills its labels and images and
        // then draws it into a bitmap, so one inflated view serves all station markers.
        markerView = mInflater.inflate(R.layout.mappointer, null);
        // Records the purchase in preferenceManager when isPaidVersion reports true. This happens
        // before initMenu reads isSkyMetPurchased to unlock the paid layers.
        if (isPaidVersion())
            preferenceManager.setSkyMetPurchased();
        iv_location = (ImageView) findViewById(R.id.image_view_location);
        // set marker layout
        markerViewPireps = mInflater.inflate(R.layout.mappointer_pireps, null);
        view_transparent = findViewById(R.id.view_transparent);
        // These child views belong to the marker templates, not to the activity layout, which is
        // why they are looked up on markerView and markerViewPireps.
        markerValue = (TextView) markerView.findViewById(R.id.marker_value);
        markerCode = (TextView) markerView.findViewById(R.id.marker_station_code);
        markerwindgust = (ImageView) markerView.findViewById(R.id.wind_gust);
        markerSignificant = (ImageView) markerView.findViewById(R.id.significant);
        lyt_search_container = (LinearLayout) findViewById(R.id.lyt_search_container);
        markerCodePireps = (TextView) markerViewPireps.findViewById(R.id.marker_station_code_pireps);
        markerImageViewPireps = (ImageView) markerViewPireps.findViewById(R.id.marker_image_view_pireps);
        tv_altitude_slider_top = (TextView) findViewById(R.id.tv_altitude_slider_top);

        // Loaded once and shared. Each is set as the background of markerValue just before a
        // station icon is drawn.
        vfrBitmap = getResources().getDrawable(R.drawable.vfr);
        mvfrBitmap = getResources().getDrawable(R.drawable.mvfr);
        ifrBitmap = getResources().getDrawable(R.drawable.ifr);
        naBitmap = getResources().getDrawable(R.drawable.na);
        lifrBitmap = getResources().getDrawable(R.drawable.lifr);


        // Decoded once so that building a pirep icon only places an existing bitmap into the
        // template.
        pirep_airrepBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pirep_airrep);
        pirep_ice_lgtBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pirep_ice_lgt);
        pirep_ice_modBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pirep_ice_mod);
        pirep_ice_sevBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pirep_ice_sev);
        pirep_otherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pirep_other);
        pirep_turb_lgtBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pirep_turb_lgt);
        pirep_turb_modBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pirep_turb_mod);
        pirep_turb_sevBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pirep_turb_sev);
        pirep_urgentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pirep_urgent);

        autoCompView = (DelayAutoCompleteTextView) findViewById(R.id.autocomplete);
        try {
            // The field starts filtering only after three characters have been typed.
            autoCompView.setThreshold(3);
            // If the adapter cannot be built, the exception is caught and search works without
            // suggestions, with bookAutoCompleteAdapter left null.
            bookAutoCompleteAdapter = new BookAutoCompleteAdapter(this, R.layout.auto_list_row, R.id.custom_txtView);

            autoCompView.setAdapter(bookAutoCompleteAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initSlider();
        initMenu();
        initListenerForSlider();
        displayAltitudeValues();
        initViewController();
        initMap();
    }

    /**
     * Stores the map, wires the marker, info window and map click listeners, and sets up
     * camera-settle reloading. It then starts the first fetch of every enabled layer, adds the
     * tile overlay, starts the cache-clearing loop and handles a station passed in the launch
     * intent.
     */
    @Override
    public void onMapReady(GoogleMap mGoogleMap) {
        mMap = mGoogleMap;
        mMap.setOnMarkerClickListener(markerClickListener);
        mMap.setOnInfoWindowClickListener(infoWindowClickListener);
        new MapStateListener(mMap, customSupportMapFragment, null, this) {

            @Override
            public void onMapTouched() {
                // Our map has been touched

            }

            @Override
            public void onMapReleased() {
                // Our map is no longer being touched

            }

            @Override
            public void onMapUnsettled() {
                // Our map has been unsettled

            }

            @Override
            public void onMapSettled(CameraPosition position) {
                // Reload all enabled layers for the area now visible
                VisibleArea visibleArea = getVisibleRegion();
                // The same five calls run on every settle, so panning or zooming refreshes every
                // enabled layer for the new bounds. Each call cancels that layer's previous task
                // first.
                callInitialServiceIfToggleOn(visibleArea, "");
                callWindServiceIfToggleOn(visibleArea);
                callSigmetServiceIfToggleOn(visibleArea);
                callPirepServiceIfToggleOn(visibleArea);
                callCloudsNIceServiceIfToggleOn(visibleArea);
                // Stores the altitude level and camera target before triggerSliderWebservice
                // starts its load.
                globalAccess.setSliderAltitudeLevel(mSliderVertical.getPosition());
                globalAccess.setMapCenter(position.target);
                triggerSliderWebservice();
            }
        };
        // Rotation gestures are turned off; getVisibleRegion reads the bounds of the visible
        // region through its northeast and southwest corners.
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.setOnMapClickListener(onMapClickListener);
        // First load at the initial camera position, before any settle event has happened.
        VisibleArea visibleArea = getVisibleRegion();
        callInitialServiceIfToggleOn(visibleArea, "");
        callWindServiceIfToggleOn(visibleArea);
        callSigmetServiceIfToggleOn(visibleArea);
        callPirepServiceIfToggleOn(visibleArea);
        callCloudsNIceServiceIfToggleOn(visibleArea);
        // Tiles are requested at 256 by 256 pixels. The URL template from UrlUtilClass receives
        // zoom, x and y in that order, so its format specifiers must follow the same order.
        mTileOverlay = mGoogleMap.addTileOverlay(new CachingUrlTileProvider(MapActivity.this, 256, 256) {
            @Override
            public String getTileUrl(int x, int y, int zoom) {
                return String.format(UrlUtilClass.getMapTileUrl(), zoom, x, y);
            }
        }.createTileOverlayOptions());

        // displayTimeSliderValues shows this overlay only at time slider position 0, and hides it
        // at any other position.
        mTileOverlay.setFadeIn(true);
        // Runs once now, clearing the image loader caches immediately, and schedules the
        // five-minute repeats.
        runnable.run();
        // Runs after mMap is set, because showStationDetails animates the camera on tablets.
        showStationFromIntent();
    }

    /**
     * Opens a station passed in the launch extras, or shows a notification for a "firebasemessage"
     * bundle. It does nothing when the activity was launched from history, so reopening from
     * recents does not replay an old request.
     */
    private void showStationFromIntent() {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                // The notification branch is checked first, so a bundle with both kinds of extras
                // is treated as a notification.
                if (bundle != null && bundle.containsKey("firebasemessage")) {
                    NotifUtil.showNotification(this, bundle);
                } else if (bundle != null && bundle.containsKey("key_icao") && bundle.containsKey("key_lat") && bundle.containsKey("key_lng")) {
                    showProgress();
                    // Stops the location fix from overriding the camera that showStationDetails is
                    // about to move to this station.
                    showCurrentPos = false;
                    double latitude = bundle.getDouble("key_lat");
                    double longitude = bundle.getDouble("key_lng");
                    String icaoIdName = bundle.getString("key_icao");
                    // Bundle.getInt returns 0 when the widget id is absent, so the name is then
                    // stored under id 0.
                    int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                    if (preferenceManager != null && !TextUtils.isEmpty(icaoIdName)) {
                        preferenceManager.setIcaoName(appWidgetId, icaoIdName);
                    }
                    // Removes the station keys from the intent so that a later call with the same
                    // intent does not open the station again.
                    clearExtras();
                    // Passes the coordinates in the same "lat,,lng" form that marker titles use.
                    showStation(true, icaoIdName, latitude + ",," + longitude, new LatLng(latitude, longitude));
                }
            }
        }
    }

    private void clearExtras() {
        if (getIntent() != null) {
            getIntent().removeExtra("key_icao");
            getIntent().removeExtra("key_lat");
            getIntent().removeExtra("key_lng");
        }
    }

    /**
     * Clears both the disk cache and the memory cache of the shared ImageLoader. The runnable
     * calls it every interval.
     */
    private void removeImageLoaderCache() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }


    /**
     * getMapAsync reports back through onMapReady. Until then mMap stays null and no layer fetch
     * starts.
     */
    private void initMap() {
        customSupportMapFragment = (CustomSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        customSupportMapFragment.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: Invoked Map");
        // Checks connectivity on every resume and alerts when it is missing.
        verifyInternetServices();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: Invoked Map");
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Builds the tablet popup for station details. Its width starts as WRAP_CONTENT and
     * setPopupViewSize later replaces it with half the map container width; being focusable lets
     * it receive key events.
     */
    private void initPopupViewStationDetails() {
        View popupView = getLayoutInflater().inflate(R.layout.activity_station_details, null);
        mPopupStationDetails = new PopupWindow(this);
        mPopupStationDetails.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupStationDetails.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupStationDetails.setContentView(popupView);
        mPopupStationDetails.setFocusable(true);
        initPopUPView(mPopupStationDetails);
        setPopupViewSize(popupView, mPopupStationDetails);
    }

    private void initPopupViewPirepsDetails() {
        View popupView = getLayoutInflater().inflate(R.layout.activity_pireps_details, null);
        // The four-argument constructor sets content, width, height and focusable in one step,
        // matching the station popup setup.
        mPopupPirepDetails = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        initPopUPView(mPopupPirepDetails);
        setPopupViewSize(popupView, mPopupPirepDetails);
    }

    private void initPopupViewSigmetDetails() {
        View popupView = getLayoutInflater().inflate(R.layout.activity_sigmet_details, null);
        mPopupSigmetDetails = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        initPopUPView(mPopupSigmetDetails);
        setPopupViewSize(popupView, mPopupSigmetDetails);
    }

    /**
     * Shared popup setup: touchable, dismissed by outside touches, animated with PopupAnimation,
     * and its content made focusable.
     */
    private void initPopUPView(final PopupWindow mPopup) {
        if (mPopup != null) {
            mPopup.setTouchable(true);
            mPopup.setOutsideTouchable(true);
            // A background drawable is set, even one that wraps a null bitmap. On older Android
            // versions a PopupWindow without a background does not dismiss on outside touches.
            mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            // Apply custom animation for pop up view//
            mPopup.setAnimationStyle(R.style.PopupAnimation);
            mPopup.getContentView().setFocusableInTouchMode(true);
            mPopup.getContentView().setFocusable(true);
        }
    }

    /**
     * Waits for the map container to be laid out, because its measured width is 0 before that. It
     * then sets the popup width to half that width, so a 1600 px container gives an 800 px popup.
     */
    private void setPopupViewSize(final View popupView, final PopupWindow popupWindow) {
        final ViewTreeObserver viewTreeObserver = findViewById(R.id.map_view_container).getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes the listener first, so the sizing runs only once even though global
                // layout events repeat.
                findViewById(R.id.map_view_container).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Pixel padding: none on the left, 30 on the right, 60 at the top and bottom.
                popupView.setPadding(0, 60, 30, 60);
                popupWindow.setWidth(findViewById(R.id.map_view_container).getMeasuredWidth() / 2);
            }
        });
    }

    private void initViewController() {
        // Touch detection on the close icon is registered separately from the click listener. It
        // returns true only for a finger lift on that icon, so other taps still reach onClick.
        autoCompView.setOnTouchListener(edtOnTouchListener);
        view_transparent.setOnClickListener(this);
        autoCompView.setOnClickListener(this);
        autoCompView.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int selectedPosition, long id) {
                // Shrinks the field first, which clears its text and hides the keyboard, then
                // looks up the chosen item.
                makeAutoCompleteViewShrinked();
                if (bookAutoCompleteAdapter == null) {
                    return;
                }
                SearchDetails searchDetails = bookAutoCompleteAdapter.getCurrentItem(selectedPosition);
                if (searchDetails == null) {
                    return;
                }
                // Animates the camera to the chosen station and opens its details, passing its
                // coordinates as "lat,,lng".
                showStation(true, searchDetails.getCode(), searchDetails.getLat() + ",," + searchDetails.getLng(), searchDetails.getPosition());
            }

        });

        iv_location.setOnClickListener(this);
        iv_about_us.setOnClickListener(this);
        // The toggle listeners are registered only now, after initMenu has set their checked
        // states. Restoring those states therefore does not trigger onCheckedChanged, fetches or
        // animations.
        togVisibility.setOnCheckedChangeListener(this);
        togWind.setOnCheckedChangeListener(this);
        togSigmet.setOnCheckedChangeListener(this);
        togPireps.setOnCheckedChangeListener(this);
        togCloudIce.setOnCheckedChangeListener(this);
    }

    /**
     * Widens the search field to full width with a close icon on the right. It also shows the
     * transparent overlay, which makeAutoCompleteViewShrinked hides again; a tap on that overlay
     * reaches onClick and shrinks the field.
     */
    private void makeAutoCompleteViewWidened() {
        if (!is_autocomplete_expanded) {
            view_transparent.setVisibility(View.VISIBLE);

            // The existing left, top and right margins are copied into new layout params so the
            // container keeps its place; the bottom margin is set to 0.
            RelativeLayout.LayoutParams paramsConst = (RelativeLayout.LayoutParams) lyt_search_container.getLayoutParams();
            RelativeLayout.LayoutParams paramsRel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.search_autotext_height));
            paramsRel.setMargins(paramsConst.leftMargin, paramsConst.topMargin, paramsConst.rightMargin, 0);
            lyt_search_container.setLayoutParams(paramsRel);
            lyt_search_container.setPadding(0, 0, 0, 0);
            // Search icon on the left and close icon on the right. edtOnTouchListener finds the
            // close icon at index 2.
            autoCompView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, R.drawable.icon_close_selector, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.search_autotext_height));

            autoCompView.setLayoutParams(layoutParams);
            // Set last, so the whole change applies only when the field was not yet expanded.
            is_autocomplete_expanded = true;
        }
    }

    /**
     * Reverses makeAutoCompleteViewWidened: wrap-content size, padding restored, close icon
     * removed, text cleared, focus dropped and keyboard hidden.
     */
    private void makeAutoCompleteViewShrinked() {
        if (is_autocomplete_expanded) {
            view_transparent.setVisibility(View.GONE);
            RelativeLayout.LayoutParams paramsConst = (RelativeLayout.LayoutParams) lyt_search_container.getLayoutParams();
            RelativeLayout.LayoutParams lyt_search_containerLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lyt_search_containerLayout.setMargins(paramsConst.leftMargin, paramsConst.topMargin, paramsConst.rightMargin, 0);
            lyt_search_container.setLayoutParams(lyt_search_containerLayout);

            // The same dimension is used as padding on all four sides of the collapsed search
            // container.
            int resint = (int) getResources().getDimension(R.dimen.margin_xsmall_scale);

            lyt_search_container.setPadding(resint, resint, resint, resint);

            autoCompView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.search_autotext_height));
            autoCompView.setLayoutParams(layoutParams);

            autoCompView.setText("");
            autoCompView.setHint("Search");
            autoCompView.setCursorVisible(false);
            autoCompView.clearFocus();
            // The flag is cleared before hideKeyBoard runs. All the view changes above happen only
            // when the field was expanded.
            is_autocomplete_expanded = false;
            hideKeyBoard();
        }

    }

    /**
     * Hides the soft keyboard through the window token of the search field.
     */
    private void hideKeyBoard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(autoCompView.getWindowToken(), 0);
    }

    /**
     * Converts the visible bounds into a VisibleArea from the northeast and southwest corners. It
     * returns null before the map is ready, which makes every call method clear its layer instead
     * of fetching.
     */
    private VisibleArea getVisibleRegion() {

        if (mMap != null) {
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;

            double north = bounds.northeast.latitude;
            double east = bounds.northeast.longitude;
            double south = bounds.southwest.latitude;
            double west = bounds.southwest.longitude;

            return new VisibleArea(north, east, south, west);
        }
        return null;
    }


    /**
     * Fetches stations for the given area when the station layer is on. The layer defaults to on
     * when its key has never been written; when the layer is off or the area is null, it removes
     * the station markers instead.
     */
    private void callInitialServiceIfToggleOn(VisibleArea visibleArea, String param) {

        if (settings.getBoolean(StaticValues.INITIAL_PREF, true) && visibleArea != null) {
            if (mMap != null) {
                // Cancelling the running task prevents a slower, older response from drawing over
                // a newer one.
                cancelService(asyTaskInitial);
                try {
                    asyTaskInitial = new AsyTaskInitial();
                    // A time slider position other than 0 uses the time-slider URL; position 0
                    // uses the current-data URL. The builders take east, west, north, south in
                    // that order.
                    if (mSliderHorizontal.getPosition() != 0) {
                        asyTaskInitial.execute(UrlUtilClass.getUrlForInitialTimeSlider(visibleArea.getEast(), visibleArea.getWest(), visibleArea.getNorth(), visibleArea.getSouth()));
                    } else {
                        asyTaskInitial.execute(UrlUtilClass.getUrlForInitial(visibleArea.getEast(), visibleArea.getWest(), visibleArea.getNorth(), visibleArea.getSouth()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            removeMarkerFromMap(visibleMarkerList);
        }
    }

    /**
     * Cancels every FIR code outline fetch first, even when the layer is off, so outlines from the
     * previous load cannot be drawn after a toggle or move. It then fetches sigmets for the area
     * at the altitude slider position, or removes the drawn outlines.
     */
    private void callSigmetServiceIfToggleOn(VisibleArea visibleArea) {
        cancelAllAsyTaskSigmentWitHFIRCode();
        if (settings.getBoolean(StaticValues.SIGMET_PREF, true) && visibleArea != null) {
            if (mMap != null) {
                cancelService(asyTaskSigmet);
                try {
                    asyTaskSigmet = new AsyTaskSigmet();
                    // This builder takes north, west, east, south and then the altitude. The
                    // argument order differs between the URL builders, so it should be kept when
                    // editing.
                    asyTaskSigmet.execute(UrlUtilClass.getUrlForSigmets(visibleArea.getNorth(), visibleArea.getWest(), visibleArea.getEast(), visibleArea.getSouth(), mSliderVertical.getPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            removePolygonFromMap(visiblePolygonListSigmet);
        }


    }

    /**
     * Fetches pireps for the area, or removes their markers. It passes the settings and the
     * IS_AIREP_ON key to the URL builder, and it does not use the slider positions.
     */
    private void callPirepServiceIfToggleOn(VisibleArea visibleArea) {

        if (settings.getBoolean(StaticValues.PIREP_PREF, true) && visibleArea != null) {
            if (mMap != null) {
                cancelService(asyTaskPireps);
                try {
                    asyTaskPireps = new AsyTaskPireps();
                    asyTaskPireps.execute(UrlUtilClass.getUrlForPireps(settings, StaticValues.IS_AIREP_ON, visibleArea.getNorth(), visibleArea.getWest(), visibleArea.getEast(), visibleArea.getSouth()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            removeMarkerFromMap(visibleMarkerListPireps);
        }


    }

    /**
     * Fetches cloud and ice forecasts for the area at the altitude slider position, or removes the
     * squares drawn earlier.
     */
    private void callCloudsNIceServiceIfToggleOn(VisibleArea visibleArea) {
        if (settings.getBoolean(StaticValues.CLOUD_ICE_PREF, true) && visibleArea != null) {
            if (mMap != null) {
                cancelService(asyTaskCloudsNIce);
                try {
                    asyTaskCloudsNIce = new AsyTaskCloudsNIce();
                    asyTaskCloudsNIce.execute(UrlUtilClass.getUrlForCloudsNIce(visibleArea.getNorth(), visibleArea.getWest(), visibleArea.getEast(), visibleArea.getSouth(), mSliderVertical.getPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            removePolygonFromMap(visiblePolygonListCloudIce);
        }
    }

    /**
     * Fetches wind forecasts for the area at the altitude slider position, or removes the wind
     * markers.
     */
    private void callWindServiceIfToggleOn(VisibleArea visibleArea) {
        if (settings.getBoolean(StaticValues.WIND_PREF, true) && visibleArea != null) {
            if (mMap != null) {
                cancelService(asyTaskWind);
                try {
                    asyTaskWind = new AsyTaskWind();
                    asyTaskWind.execute(UrlUtilClass.getUrlForWind(visibleArea.getNorth(), visibleArea.getWest(), visibleArea.getEast(), visibleArea.getSouth(), mSliderVertical.getPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            removeMarkerFromMap(visibleMarkerListWind);
        }
    }

    /**
     * Cancels a task that is pending or running. A cancelled AsyncTask does not call
     * onPostExecute, so a superseded response never touches the map; finished or null tasks are
     * left alone.
     */
    private void cancelService(AsyncTask asyncTask) {
        if (asyncTask != null && (asyncTask.getStatus() == AsyncTask.Status.RUNNING || asyncTask.getStatus() == AsyncTask.Status.PENDING)) {
            asyncTask.cancel(true);
        }
    }

    /**
     * Removes every recorded polygon from the map and then empties the record. The loop must run
     * before clear(), or the polygons would stay on the map untracked.
     */
    private void removePolygonFromMap(HashMap<String, Polygon> visiblePolygonList) {
        // remove polygons placed before drawing new results
        for (String key : visiblePolygonList.keySet()) {
            Polygon value = visiblePolygonList.get(key);
            value.remove();

        }
        visiblePolygonList.clear();
    }

    /**
     * Same as removePolygonFromMap, for markers.
     */
    private void removeMarkerFromMap(HashMap<String, Marker> visibleMarkerList) {
        // remove markers placed before marking with new results
        for (String key : visibleMarkerList.keySet()) {
            Marker value = visibleMarkerList.get(key);
            value.remove();

        }
        visibleMarkerList.clear();
    }

    /**
     * Stores the chosen value type and redraws the station markers from arr_initial without
     * fetching again. createMarkerIcon_ reads the stored type to decide which label to draw.
     */
    private void doVisibilityOrCeiling(String type) {
        settingsEditor.putString(StaticValues.getValueType(), type);
        settingsEditor.commit();
        removeMarkerFromMap(visibleMarkerList);
        markStationOnMap();
    }

    private void initMenu() {
        menu_lay_visibility_ceiling = (LinearLayout) findViewById(R.id.menu_lay_visibility_ceiling);
        // onVisibilityCeilingClick casts this tag to Boolean, so it must be set before any click.
        // invokeOpenAnimation and invokeCloseAnimation keep it current afterwards.
        menu_lay_visibility_ceiling.setTag(false);
        menu_lay_wind = (LinearLayout) findViewById(R.id.menu_lay_wind);
        menu_lay_sigmets = (LinearLayout) findViewById(R.id.menu_lay_sigmets);
        menu_lay_pireps = (LinearLayout) findViewById(R.id.menu_lay_pireps);
        menu_lay_clouds_and_ice = (LinearLayout) findViewById(R.id.menu_lay_clouds_and_ice);
        menu_lay_images_and_charts = (LinearLayout) findViewById(R.id.menu_lay_images_and_charts);
        menu_lay_favorites = (LinearLayout) findViewById(R.id.menu_lay_favorites);
        iv_ceiling = (ImageView) findViewById(R.id.iv_ceiling);
        iv_visibility = (ImageView) findViewById(R.id.iv_visibility);

        final RelativeLayout.LayoutParams paramsTopLay_iv_location, paramsTopLay_menu_lay_visibility_ceiling, paramsTopLay_menu_lay_wind, paramsTopLay_menu_lay_sigmets
                , paramsTopLay_menu_lay_pireps, paramsTopLay_menu_lay_clouds_and_ice, paramsTopLay_menu_lay_images_and_charts, paramsTopLay_menu_lay_favorites;
        final LinearLayout.LayoutParams params_iv_visibility, params_iv_ceiling;
        final RelativeLayout.LayoutParams params_iv_altitude_icon;
        paramsTopLay_iv_location = (RelativeLayout.LayoutParams) iv_location.getLayoutParams();
        paramsTopLay_menu_lay_visibility_ceiling = (RelativeLayout.LayoutParams) menu_lay_visibility_ceiling.getLayoutParams();
        paramsTopLay_menu_lay_wind = (RelativeLayout.LayoutParams) menu_lay_wind.getLayoutParams();
        paramsTopLay_menu_lay_sigmets = (RelativeLayout.LayoutParams) menu_lay_sigmets.getLayoutParams();
        paramsTopLay_menu_lay_pireps = (RelativeLayout.LayoutParams) menu_lay_pireps.getLayoutParams();
        paramsTopLay_menu_lay_clouds_and_ice = (RelativeLayout.LayoutParams) menu_lay_clouds_and_ice.getLayoutParams();
        paramsTopLay_menu_lay_images_and_charts = (RelativeLayout.LayoutParams) menu_lay_images_and_charts.getLayoutParams();
        paramsTopLay_menu_lay_favorites = (RelativeLayout.LayoutParams) menu_lay_favorites.getLayoutParams();
        params_iv_visibility = (LinearLayout.LayoutParams) iv_visibility.getLayoutParams();
        params_iv_ceiling = (LinearLayout.LayoutParams) iv_ceiling.getLayoutParams();
        // iv_altitude_icon was assigned in initSlider, which initView runs before this method.
        params_iv_altitude_icon = (RelativeLayout.LayoutParams) iv_altitude_icon.getLayoutParams();
        final ViewTreeObserver viewTreeObserver = findViewById(R.id.menu_lay_clouds_and_ice).getViewTreeObserver();
        // The menu geometry depends on measured sizes that exist only after layout, so everything
        // below runs in a one-time global layout listener.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                findViewById(R.id.menu_lay_clouds_and_ice).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The clouds and ice icon is the reference size: the visibility and ceiling icons,
                // the location button width and the animation offsets are all derived from it.
                int clouds_n_ice_width = iv_cloud_ice.getMeasuredWidth();
                int clouds_n_ice_height = iv_cloud_ice.getMeasuredHeight();
                /*
                 * Offsets used when sliding the visibility and ceiling icons through the menu
                 * */
                AnimationValues.marginMaxLeftVisibility = clouds_n_ice_width;
                // With a 120 px icon, marginMaxLeftVisibility becomes 120 and marginMaxLeftCeiling
                // becomes -240.
                AnimationValues.marginMaxLeftCeiling = (clouds_n_ice_width) * 2 * (-1);
                params_iv_visibility.height = clouds_n_ice_height;
                params_iv_visibility.width = clouds_n_ice_width;
                params_iv_ceiling.height = clouds_n_ice_height;
                params_iv_ceiling.width = clouds_n_ice_width;
                iv_visibility.setLayoutParams(params_iv_visibility);
                iv_ceiling.setLayoutParams(params_iv_ceiling);

                // Negative right margin so that only the icon part of each menu item is visible
                int margin = (menu_lay_clouds_and_ice.getMeasuredWidth() - clouds_n_ice_width) * (-1);
                // For example, a 600 px row with a 120 px icon gives a margin of -480, which
                // leaves 120 px of each row on screen.
                AnimationValues.marginRight = margin;
                // Every other row, the location button and the altitude icon take this height, so
                // the whole column lines up with the clouds and ice row.
                int menuHeight = menu_lay_clouds_and_ice.getMeasuredHeight();
                paramsTopLay_iv_location.height = menuHeight;
                paramsTopLay_iv_location.width = clouds_n_ice_width;
                iv_location.setLayoutParams(paramsTopLay_iv_location);
                paramsTopLay_menu_lay_visibility_ceiling.rightMargin = margin;
                paramsTopLay_menu_lay_visibility_ceiling.height = menuHeight;
                menu_lay_visibility_ceiling.setLayoutParams(paramsTopLay_menu_lay_visibility_ceiling);
                paramsTopLay_menu_lay_wind.rightMargin = margin;
                paramsTopLay_menu_lay_wind.height = menuHeight;
                menu_lay_wind.setLayoutParams(paramsTopLay_menu_lay_wind);
                paramsTopLay_menu_lay_sigmets.rightMargin = margin;
                paramsTopLay_menu_lay_sigmets.height = menuHeight;
                menu_lay_sigmets.setLayoutParams(paramsTopLay_menu_lay_sigmets);
                paramsTopLay_menu_lay_pireps.rightMargin = margin;
                paramsTopLay_menu_lay_pireps.height = menuHeight;
                menu_lay_pireps.setLayoutParams(paramsTopLay_menu_lay_pireps);
                // This row's height is not set, because it is the row the other heights were
                // measured from.
                paramsTopLay_menu_lay_clouds_and_ice.rightMargin = margin;
                menu_lay_clouds_and_ice.setLayoutParams(paramsTopLay_menu_lay_clouds_and_ice);
                paramsTopLay_menu_lay_images_and_charts.rightMargin = margin;
                paramsTopLay_menu_lay_images_and_charts.height = menuHeight;
                menu_lay_images_and_charts.setLayoutParams(paramsTopLay_menu_lay_images_and_charts);
                paramsTopLay_menu_lay_favorites.rightMargin = margin;
                paramsTopLay_menu_lay_favorites.height = menuHeight;
                menu_lay_favorites.setLayoutParams(paramsTopLay_menu_lay_favorites);
                params_iv_altitude_icon.height = menuHeight;
                iv_altitude_icon.setLayoutParams(params_iv_altitude_icon);
            }
        });

        // Looked up here because their checked states are restored from preferences below.
        togVisibility = (ToggleButton) findViewById(R.id.tog_visibility);
        togWind = (ToggleButton) findViewById(R.id.tog_wind);
        togSigmet = (ToggleButton) findViewById(R.id.tog_sigmet);
        togPireps = (ToggleButton) findViewById(R.id.tog_pirepswind);
        togCloudIce = (ToggleButton) findViewById(R.id.tog_cloud_ice);
        // Image view initialization
        iv_sigmets_settings = (ImageView) findViewById(R.id.iv_sigmets_settings);
        iv_wind = (ImageView) findViewById(R.id.iv_wind);
        iv_pirep_settings = (ImageView) findViewById(R.id.iv_pirep_settings);
        iv_clods_ice_settings = (ImageView) findViewById(R.id.iv_clods_ice_settings);
        iv_images_n_charts = (ImageView) findViewById(R.id.iv_images_n_charts);
        iv_sigmet = (ImageView) findViewById(R.id.iv_sigmet);
        iv_pireps = (ImageView) findViewById(R.id.iv_pireps);
        iv_cloud_ice = (ImageView) findViewById(R.id.iv_cloud_ice);
        iv_charts = (ImageView) findViewById(R.id.iv_charts);
        iv_favorites = (ImageView) findViewById(R.id.iv_favorites);
        menu_lay_visibility_ceiling.setOnClickListener(this);
        menu_lay_wind.setOnClickListener(this);
        menu_lay_sigmets.setOnClickListener(this);
        menu_lay_pireps.setOnClickListener(this);
        menu_lay_clouds_and_ice.setOnClickListener(this);
        menu_lay_images_and_charts.setOnClickListener(this);
        menu_lay_favorites.setOnClickListener(this);
        // The station layer is free. It defaults to on and keeps its stored value whether or not
        // the app is purchased.
        boolean visibility_ceiling = settings.getBoolean(StaticValues.INITIAL_PREF, true);
        boolean isPurchased = preferenceManager.isSkyMetPurchased();
        boolean wind;
        boolean sigmet;
        boolean pirep;
        boolean clouds_n_ice;
        boolean charts;
        /*
        * All layers except visibility are available in the purchased version only
        * */
        if (preferenceManager.isSkyMetPurchased()) {
            // When purchased, each paid layer keeps its stored value and defaults to on when never
            // set, since isPurchased is true in this branch.
            wind = settings.getBoolean(StaticValues.WIND_PREF, isPurchased);
            sigmet = settings.getBoolean(StaticValues.SIGMET_PREF, isPurchased);
            pirep = settings.getBoolean(StaticValues.PIREP_PREF, isPurchased);
            clouds_n_ice = settings.getBoolean(StaticValues.CLOUD_ICE_PREF, isPurchased);
            charts = true;
        } else {
            // Without the purchase, all four paid layers and the charts row are forced off.
            clouds_n_ice = false;
            wind = false;
            sigmet = false;
            pirep = false;
            charts = false;
        }
        // The values are written back because the call*ServiceIfToggleOn methods read these keys
        // with a default of true. Without this write, an unset key would switch an unpaid layer
        // on.
        settings.edit().putBoolean(StaticValues.INITIAL_PREF, visibility_ceiling).apply();
        settings.edit().putBoolean(StaticValues.WIND_PREF, wind).apply();
        settings.edit().putBoolean(StaticValues.SIGMET_PREF, sigmet).apply();
        settings.edit().putBoolean(StaticValues.PIREP_PREF, pirep).apply();
        settings.edit().putBoolean(StaticValues.CLOUD_ICE_PREF, clouds_n_ice).apply();


        // Each toggle, its row and its icon get the same state, so the selected look of the menu
        // matches the preference.
        togVisibility.setChecked(visibility_ceiling);
        menu_lay_visibility_ceiling.setSelected(visibility_ceiling);
        iv_visibility.setSelected(visibility_ceiling);
        iv_ceiling.setSelected(visibility_ceiling);
        togWind.setChecked(wind);
        menu_lay_wind.setSelected(wind);
        iv_wind.setSelected(wind);
        togSigmet.setChecked(sigmet);
        menu_lay_sigmets.setSelected(sigmet);
        iv_sigmet.setSelected(sigmet);
        togPireps.setChecked(pirep);
        menu_lay_pireps.setSelected(pirep);
        iv_pireps.setSelected(pirep);
        togCloudIce.setChecked(clouds_n_ice);
        menu_lay_clouds_and_ice.setSelected(clouds_n_ice);
        iv_cloud_ice.setSelected(clouds_n_ice);
        // Charts has no toggle and no preference; only its icon and row selection follow the
        // purchase.
        iv_charts.setSelected(charts);
        menu_lay_images_and_charts.setSelected(charts);

        // The favorites row is selected only when at least one station is saved. onClick shows a
        // message instead of opening the row otherwise.
        boolean enabled = databaseHandler.getStationsCount() == 0 ? false : true;
        setFavoriteMenuSelected(enabled);
        // On first run no value type is stored, so visibility becomes the default label type.
        if (settings.getString(StaticValues.getValueType(), "").equals("")) {
            settingsEditor.putString(StaticValues.getValueType(), getResources().getString(R.string.visibility));
            settingsEditor.commit();
        }
        // When ceiling was stored, the same slide used when the user picks ceiling is played, so
        // the icons start in the ceiling arrangement.
        if (!settings.getString(StaticValues.getValueType(), "").equals(getResources().getString(R.string.visibility))) {
            invokeRightToLeftAnimationFirst(iv_ceiling, iv_visibility);
        }
        iv_ceiling.setOnClickListener(this);
        iv_visibility.setOnClickListener(this);
        iv_wind.setOnClickListener(this);
        iv_images_n_charts.setOnClickListener(this);
        iv_favorites.setOnClickListener(this);
        iv_sigmets_settings.setOnClickListener(this);
        iv_pirep_settings.setOnClickListener(this);
        iv_clods_ice_settings.setOnClickListener(this);
    }

    /**
     * This function handles the On and off state of the toggle button
     *
     * @param prefrence_key - {@link String} key or tag name for get preference
     * @param isChecked     - {@link boolean} - whether toggle button is checked/ON or not
     * @param menuParent    - {@link LinearLayout} Object as a parent holder of this button and
     *                      its decoration image
     * @param imageView     - {@link ImageView} for toggle button's decoration icon
     */
    private void decideTogOnOrOff(String prefrence_key, boolean isChecked, LinearLayout menuParent, ImageView imageView) {
        // Saves the new toggle state before the caller's fetch method reads the same key back.
        settings.edit().putBoolean(prefrence_key, isChecked).commit();
        // The row and its icon reflect the new state through their selected flags.
        menuParent.setSelected(isChecked);
        imageView.setSelected(isChecked);

    }

    private void decideCloseOrOpenAnimation(View view) {
        // openMenuRow is the one open menu row, so at most one row is open. Tapping it again closes
        // it, and tapping another closes it and opens the new one.
        if (openMenuRow == null) {
            // No row is open, so this one opens.
            invokeOpenAnimation(view);
        } else if (openMenuRow == view) {
            // The open row was tapped again, so it closes.
            invokeCloseAnimation(view);
        } else {
            // A different row is open; it closes and the tapped row opens.
            invokeOpenCloseAnimation(view, openMenuRow);
        }
    }

    /**
     * Starts two 500 ms animations together: the first view gets AnimRightToLeftFirst and the
     * second AnimLeftToRightFirst. It runs when ceiling becomes the selection, both on a click and
     * at startup.
     */
    private void invokeRightToLeftAnimationFirst(final View openViewTemp, final View closeViewTemp) {
        AnimRightToLeftFirst rightToLeftAnimation = new AnimRightToLeftFirst(openViewTemp, 0);
        rightToLeftAnimation.setDuration(500);
        openViewTemp.startAnimation(rightToLeftAnimation);

        AnimLeftToRightFirst leftToRightAnimation = new AnimLeftToRightFirst(closeViewTemp, 0);
        leftToRightAnimation.setDuration(500);

        closeViewTemp.startAnimation(leftToRightAnimation);
    }

    /**
     * Counterpart of invokeRightToLeftAnimationFirst using the Second animation classes, played
     * when visibility becomes the selection.
     */
    private void invokeRightToLeftAnimationSecond(final View openViewTemp, final View closeViewTemp) {
        AnimRightToLeftSecond rightToLeftAnimation = new AnimRightToLeftSecond(openViewTemp, 0);
        rightToLeftAnimation.setDuration(500);
        openViewTemp.startAnimation(rightToLeftAnimation);

        AnimLeftToRighSecond leftToRightAnimation = new AnimLeftToRighSecond(closeViewTemp, 0);
        leftToRightAnimation.setDuration(500);

        closeViewTemp.startAnimation(leftToRightAnimation);
    }

    /**
     * Plays the 500 ms open animation on the row and records it as the open row with tag true. It
     * collapses both sliders in every case, even for a null view, so a slider and a menu row are
     * not left open together.
     */
    private void invokeOpenAnimation(View view) {
        if (view != null) {
            OpenAnimation mAnim = new OpenAnimation();
            mAnim.setDuration(500);
            mAnim.setView(view);
            mAnim.setAnimationListener(new OpenCloseAnimationListener());
            view.startAnimation(mAnim);
            this.openMenuRow = view;
            view.setTag(true);
            // While the visibility/ceiling row is open, the row itself stops being clickable, so
            // taps reach only its icons; onVisibilityCeilingClick then closes the row after the
            // delay.
            if (view.getId() == R.id.menu_lay_visibility_ceiling) {
                findViewById(R.id.menu_lay_visibility_ceiling).setClickable(false);
            }
        }
        collapseAllSliders();
    }

    /**
     * Plays the 500 ms close animation, clears openMenuRow and sets the tag to false. A null view
     * is ignored, so callers can pass openMenuRow when no row is open.
     */
    private void invokeCloseAnimation(View view) {
        if (view != null) {
            CloseAnimation mAnim = new CloseAnimation();
            mAnim.setDuration(500);
            mAnim.setAnimationListener(new OpenCloseAnimationListener());
            mAnim.setView(view);
            view.startAnimation(mAnim);
            // Cleared before any following invokeOpenAnimation, which then records the new row.
            this.openMenuRow = null;
            view.setTag(false);
            if (view.getId() == R.id.menu_lay_visibility_ceiling) {
                findViewById(R.id.menu_lay_visibility_ceiling).setClickable(true);
            }
        }
    }

    private void invokeOpenCloseAnimation(View openViewTemp, View closeViewTemp) {
        // Close runs first so openMenuRow ends holding the newly opened view.
        invokeCloseAnimation(closeViewTemp);
        invokeOpenAnimation(openViewTemp);
    }

    @Override
    protected void onDestroy() {
        // Stops the five-minute cache clearing so the runnable no longer reposts itself.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);

        }
        // Removes the location listeners registered by MyLocation.
        if (currentLocation != null) {
            currentLocation.removeLocationListeners();
        }
        // Disposes mHelper and then nulls the reference before the activity is destroyed.
        if (mHelper != null) {
            mHelper.dispose();

        }
        mHelper = null;
        super.onDestroy();
    }

    /**
     * The first back press only collapses a widened search field; the next one is handled as
     * usual.
     */
    @Override
    public void onBackPressed() {
        if (is_autocomplete_expanded) {
            makeAutoCompleteViewShrinked();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks up the map fragment again if needed and moves the camera to the given position once
     * both the fragment and the map exist. Failures are printed and ignored.
     */
    private void setUpMap(LatLng latLng) {

        try {
            if (customSupportMapFragment == null) {
                customSupportMapFragment = (CustomSupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
            }
            if (customSupportMapFragment != null && mMap != null) {
                showCurrentPosition(latLng);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<LatLng> makeList(double... values) {
        int num = values.length / 2;
        ArrayList<LatLng> ret = new ArrayList<LatLng>(num);
        for (int i = 0; i < num; ++i) {
            int latIndex = i;
            latIndex += latIndex;
            ret.add(new LatLng(values[latIndex], values[latIndex + 1]));
        }
        return ret;
    }

    /**
     * Tests the tap against the area of every entry in air_sigmets and opens the sigmet details
     * when at least one area contains it. Entries whose area is still null, for example while
     * their FIR code outline is loading, are skipped.
     */
    private void verifyIfTapIsOverSigmet(LatLng pointer) {
        boolean isInsidePolygon = false;
        for (int i = 0; i < air_sigmets.size(); i++) {
            Area area = air_sigmets.get(i).area;
            if (area != null) {
                ArrayList<Point> polygons = area.point;
                double[] lats = new double[polygons.size()];
                double[] longs = new double[polygons.size()];
                // initialize lat lng array by polygon size
                LatLng[] latLngs = new LatLng[polygons.size()];
                for (int j = 0; j < polygons.size(); j++) {
                    // Area points hold latitude and longitude as strings, so they are parsed for
                    // every polygon on every tap.
                    lats[j] = Double.parseDouble((polygons.get(j).latitude));
                    longs[j] = Double.parseDouble((polygons.get(j).longitude));
                    latLngs[j] = new LatLng(lats[j], longs[j]);
                }
                List<LatLng> list = Arrays.asList(latLngs);
                if (PolyUtil.containsLocation(pointer, list, false)) {
                    isInsidePolygon = true;
                }

            }
        }
        // One matching area is enough. The details screen gets only the tap point, not which
        // sigmet matched.
        if (isInsidePolygon) {
            globalAccess.setShouldMapBePointedToNewLocation(false);
            globalAccess.setShouldAnyServiceBeCalledOnRestart("");
            globalAccess.setStationLocation(pointer);
            showSigmetDetails();
        }
    }

    /**
     * Animates the camera to the position at zoom 6 over 1500 ms, unless a station from the launch
     * intent has cleared showCurrentPos. A null position shows a warning toast instead.
     */
    private void showCurrentPosition(LatLng latLng) {
        if (latLng != null) {
            if (showCurrentPos) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                        6), 1500, null);
            }
        } else {
            Toast.makeText(MapActivity.this, "WARNING : Could not get current location", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves the camera to the location reported by currentLocation and refreshes the station layer
     * for the new bounds once the map exists.
     */
    @Override
    public void positionMap() {
        curLatLng = new LatLng(currentLocation.getLatitude()
                , currentLocation.getLongitude());
        setUpMap(curLatLng);

        if (curLatLng != null) {
            if (mMap != null) {
                callInitialServiceIfToggleOn(getVisibleRegion(), "");
            }
        } else {
            Toast.makeText(MapActivity.this, "WARNING : Could not get current location", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isPointInPolygon(double tap_x, double tap_y, double[] vertX, double[] vertY) {
        int intersectCount = 0;
        for (int i = 0; i < vertX.length - 1; i++) {
            if (rayCastIntersect(tap_x, tap_y, vertX[i], vertY[i], vertX[i + 1], vertY[i + 1])) {
                intersectCount++;
            }
        }
        return intersectCount % 2 == 1;
    }

    /**
     * Writes the selection into globalAccess and then shows the station details. The first
     * argument is read back in onRestart, which then moves the camera to the station at zoom 15
     * and animates to zoom 10.
     */
    private void showStation(boolean isCameraNeedToAimate, String ID, String latLng, LatLng position) {
        globalAccess.setShouldMapBePointedToNewLocation(isCameraNeedToAimate);
        globalAccess.setAirportName(ID);
        globalAccess.setShouldAnyServiceBeCalledOnRestart("");
        // The coordinates are kept in their "lat,,lng" string form for the webcam lookup.
        globalAccess.setStationLatLngForWebcam(latLng);
        globalAccess.setStationLocation(position);
        showStationDetails();
    }

    /**
     * On tablets it shows the station popup at the right edge and asks the embedded
     * StationDetailsFragment to initialise, then animates the camera to the station. On phones it
     * starts StationDetailsActivity. Both paths dismiss the progress indicator first.
     */
    private void showStationDetails() {
        if (MyApplication.isTablet) {
            dismissProgress();
            // Without a popup, as when the tablet setup did not run, nothing is shown.
            if (mPopupStationDetails == null) return;
            // Posting to the view defers the popup until the view is in a laid-out window, which
            // showAtLocation needs; errors inside are printed and ignored.
            findViewById(R.id.image_centre_focus).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPopupStationDetails.showAtLocation((View) findViewById(R.id.image_centre_focus), Gravity.RIGHT, 0, 0);
                        Fragment fragmentStationDetails = getSupportFragmentManager().findFragmentById(R.id.fragment_station_details_contaner);
                        if (fragmentStationDetails != null && fragmentStationDetails instanceof StationDetailsFragment) {
                            ((StationDetailsFragment) fragmentStationDetails).initControls();
                        }
                        if (mMap != null) {
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(globalAccess.getStationLatLng(), 6), 1500, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            dismissProgress();
            Intent intent = new Intent(this, StationDetailsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Tablet: shows the pirep popup, reloads its fragment and moves the camera to the stored
     * position without changing zoom. Phone: starts PirepDetailActivity.
     */
    private void showPirepDetails() {
        if (MyApplication.isTablet) {
            mPopupPirepDetails.showAtLocation((View) findViewById(R.id.image_centre_focus), Gravity.RIGHT, 0, 0);
            Fragment fragmentPirepDetails = getSupportFragmentManager().findFragmentById(R.id.fragment_pirep_details_contaner);
            if (fragmentPirepDetails != null && fragmentPirepDetails instanceof PirepDetailFragment) {
                ((PirepDetailFragment) fragmentPirepDetails).loadData();
            }
            if (mMap != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(globalAccess.getStationLatLng()));
            }
        } else {
            Intent intent = new Intent(this, PirepDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Same flow as showPirepDetails, for sigmets: the popup, the fragment's loadData and a camera
     * move, or SigmetDetailsActivity on phones.
     */
    private void showSigmetDetails() {
        if (MyApplication.isTablet) {
            mPopupSigmetDetails.showAtLocation((View) findViewById(R.id.image_centre_focus), Gravity.RIGHT, 0, 0);
            Fragment fragmentSigmetDetails = getSupportFragmentManager().findFragmentById(R.id.fragment_sigmet_details_contaner);
            if (fragmentSigmetDetails != null && fragmentSigmetDetails instanceof SigmetDetailsFragment) {
                ((SigmetDetailsFragment) fragmentSigmetDetails).loadData();
            }
            if (mMap != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(globalAccess.getStationLatLng()));
            }
        } else {
            Intent intent = new Intent(this, SigmetDetailsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Adds one marker per summary in arr_initial when the station layer is on. It fills the shared
     * icon template and renders it for each station, then records the marker. An exception from
     * any entry, such as a non-numeric lat, ends the loop, so the stations after it get no marker.
     */
    private void markStationOnMap() {
        try {
            if (settings.getBoolean(StaticValues.INITIAL_PREF, true)) {
                for (int j = 0; j < arr_initial.size(); j++) {
                    LatLng latLng = new LatLng(Double.parseDouble(arr_initial.get(j).lat), Double.parseDouble(arr_initial.get(j).lon));
                    String fissCategory = "";
                    // An r value above 0 indexes Enums.FlightRules.values() by that number; 0 or
                    // less gives "N/A", which falls through to the na icon below.
                    if (Integer.parseInt(arr_initial.get(j).r) > 0) {
                        fissCategory = Enums.FlightRules.values()[Integer.parseInt(arr_initial.get(j).r)].toString();
                    } else {
                        fissCategory = "N/A";
                    }
                    // The title "c,,lat,,lon" is what markerClickListener splits to open the
                    // station. The anchor (0.5, 0.35) places the point 35% down the icon.
                    marker = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title((arr_initial.get(j).c + ",,") + (arr_initial.get(j).lat + ",,") + arr_initial.get(j).lon).anchor(0.5f, 0.35f));

                    // ws or wg above 20, both parsed as ints, shows the gust image on the
                    // template. Otherwise the image is hidden but still takes its space.
                    if ((arr_initial.get(j).ws != null && Integer.parseInt(arr_initial.get(j).ws) > 20) || (arr_initial.get(j).wg != null && Integer.parseInt(arr_initial.get(j).wg) > 20)) {
                        markerwindgust.setVisibility(View.VISIBLE);
                    } else {
                        markerwindgust.setVisibility(View.INVISIBLE);
                    }
                    // A non-empty wx shows the extra weather image, with its picture chosen by a
                    // case-insensitive code match.
                    if (arr_initial.get(j).wx != null && !TextUtils.isEmpty(arr_initial.get(j).wx)) {
                        markerSignificant.setVisibility(View.VISIBLE);
                        if (arr_initial.get(j).wx.equalsIgnoreCase("FG")) {
                            markerSignificant.setImageResource(R.drawable.fg);
                        } else if (arr_initial.get(j).wx.equalsIgnoreCase("FZ")) {
                            markerSignificant.setImageResource(R.drawable.fz);
                        } else if (arr_initial.get(j).wx.equalsIgnoreCase("GR")) {
                            markerSignificant.setImageResource(R.drawable.gr);
                        } else if (arr_initial.get(j).wx.equalsIgnoreCase("TS")) {
                            markerSignificant.setImageResource(R.drawable.ts);
                        } else if (arr_initial.get(j).wx.equalsIgnoreCase("SN")) {
                            markerSignificant.setImageResource(R.drawable.sn);
                        }
                    } else {
                        markerSignificant.setVisibility(View.INVISIBLE);
                    }

                    // The flight category string chooses the background drawable. Any category
                    // other than these four uses the na drawable.
                    if (fissCategory.equals("VFR")) {
                        marker.setIcon(createMarkerIcon_(vfrBitmap, j));

                    } else if (fissCategory.equals("MVFR")) {
                        marker.setIcon(createMarkerIcon_(mvfrBitmap, j));

                    } else if (fissCategory.equals("IFR")) {
                        marker.setIcon(createMarkerIcon_(ifrBitmap, j));

                    } else if (fissCategory.equals("LIFR")) {
                        marker.setIcon(createMarkerIcon_(lifrBitmap, j));

                    } else {
                        marker.setIcon(createMarkerIcon_(naBitmap, j));
                    }
                    // Recorded under the station's c value, so the next response or a value type
                    // change can remove it.
                    addMarkerToVisibleList(arr_initial.get(j).c, marker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures the view only if it has no measured height yet, then lays it out and draws it into
     * an ARGB_8888 bitmap of its measured size. The marker templates are reused, so the size
     * measured on the first call stays in effect for every later icon.
     */
    public Bitmap loadBitmapFromView(View v) {
        int viewMarkerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        if (v.getMeasuredHeight() <= 0) {
            v.measure(viewMarkerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        // A new bitmap per call: every marker gets its own copy, while the template view is
        // changed again for the next one.
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);
        return b;
    }

    /**
     * Fills the station template with the value label, station code and category background, then
     * renders it into a marker icon. The label depends on the stored value type: ceiling shows the
     * cl value in hundreds, and otherwise the v value is scaled to two digits.
     */
    private BitmapDescriptor createMarkerIcon_(Drawable ch, int pos) {
        String label = "";

        String value = settings.getString(StaticValues.getValueType(), getResources().getString(R.string.visibility));
        try {
            if (value.trim().equals(getResources().getString(R.string.ceiling))) {
                // A cl of exactly 9999 shows "--".
                if (Integer.parseInt(arr_initial.get(pos).cl) == 9999) {
                    label = "--";
                } else {
                    // Divides by 100 and rounds, then pads to two digits: "2500" gives "25", "800"
                    // gives "08" and "4449" gives "44". A negative result leaves the label empty.
                    Long lngceiling = Math.round(Double.parseDouble(arr_initial.get(pos).cl) / 100);
                    if (lngceiling >= 0) {
                        if (lngceiling >= 10)
                            label = String.valueOf(lngceiling);
                        else
                            label = "0" + String.valueOf(lngceiling);
                    }
                }
            } else {
                // The v value is multiplied by 1.609 and by 10 and rounded, with anything at or
                // above 100 capped to 99. So "3" gives 48.27, shown as "48"; "0.5" gives 8, shown
                // as "08"; "10" gives 161, shown as "99".
                int longvisibility = (int) Math.round((Double.parseDouble(arr_initial.get(pos).v) * 1.609 * 10));
                if (longvisibility >= 100)
                    longvisibility = 99;
                Long visibilityValue = (long) Math.round(longvisibility);

                if (visibilityValue >= 0) {
                    if (visibilityValue >= 10)
                        label = String.valueOf(visibilityValue);
                    else
                        label = "0" + String.valueOf(visibilityValue);
                }
            }
            if (label != null) {
                markerValue.setText(label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The template's code label shows the summary's c value.
        markerCode.setText(arr_initial.get(pos).c + "");
        // The category drawable becomes the background of the value label, which is how the flight
        // category appears on the icon.
        markerValue.setBackground(ch);
        // Create a bitmap from the marker layout

        Bitmap bitmap = loadBitmapFromView(markerView);

        // create the marker icon
        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    /**
     * Renders the pirep template with the given icon and the prefix value divided by 100 using
     * integer division: "35000" gives "FL 350" and "2450" gives "FL 24". A non-numeric value
     * throws, and the caller's catch stops the pirep loop.
     */
    private BitmapDescriptor createPirepMarkerIcon(Bitmap ch, String prefix) {
        String label = "FL " + Integer.toString(Integer.parseInt(prefix) / 100);

        markerCodePireps.setText(label);
        markerImageViewPireps.setImageBitmap(ch);

        // Create a bitmap from the marker layout

        Bitmap bitmap = loadBitmapFromView(markerViewPireps);

        // create the marker icon
        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    /**
     * Records a station marker under its name. A repeated name keeps the first marker in the
     * record and only prints the name.
     */
    private void addMarkerToVisibleList(String name, Marker marker) {
        try {
            if (!visibleMarkerList.containsKey(name)) {
                visibleMarkerList.put(name, marker);
            } else {
                System.out.println("######%%%%% " + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule for wind markers, keyed by the concatenated position strings.
     */
    private void addWindMarkerToVisibleList(String name, Marker marker) {
        try {
            if (!visibleMarkerListWind.containsKey(name)) {
                visibleMarkerListWind.put(name, marker);
            } else {
                System.out.println("######%%%%% " + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the toggle state, opens or closes that toggle's menu row, then fetches or clears the
     * layer for the current bounds. When the map is not ready the area is null, and the layer is
     * cleared.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        VisibleArea visibleArea = getVisibleRegion();

        switch (buttonView.getId()) {

            case R.id.tog_visibility:
                onToggleClick(StaticValues.INITIAL_PREF, isChecked, menu_lay_visibility_ceiling, iv_visibility);
                callInitialServiceIfToggleOn(visibleArea, "");
                break;
            case R.id.tog_wind:
                onToggleClick(StaticValues.WIND_PREF, isChecked, menu_lay_wind, iv_wind);
                callWindServiceIfToggleOn(visibleArea);
                break;
            case R.id.tog_sigmet:
                onToggleClick(StaticValues.SIGMET_PREF, isChecked, menu_lay_sigmets, iv_sigmet);
                callSigmetServiceIfToggleOn(visibleArea);
                break;
            case R.id.tog_pirepswind:
                onToggleClick(StaticValues.PIREP_PREF, isChecked, menu_lay_pireps, iv_pireps);
                callPirepServiceIfToggleOn(visibleArea);
                break;
            case R.id.tog_cloud_ice:
                onToggleClick(StaticValues.CLOUD_ICE_PREF, isChecked, menu_lay_clouds_and_ice,
                        iv_cloud_ice);
                callCloudsNIceServiceIfToggleOn(visibleArea);
                break;
        }

    }

    /**
     * The preference is written before the animation and before the fetch that reads it.
     */
    private void onToggleClick(String pref_key, boolean isChecked,
                               LinearLayout menu_lay_parent, ImageView iv) {
        decideTogOnOrOff(pref_key, isChecked, menu_lay_parent, iv);
        // Toggling inside the open row closes it, because the toggle's row is normally the open
        // one.
        decideCloseOrOpenAnimation(menu_lay_parent);
    }



    /**
     * Runs on return from another activity. If a station was chosen, it moves the camera to the
     * station at zoom 15 and animates to zoom 10. Otherwise, if a settings screen stored a service
     * name, it refetches that layer so new settings take effect.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // A search left widened is collapsed when the user comes back.
            makeAutoCompleteViewShrinked();
            if (globalAccess.getShouldMapBePointedToNewLocation()) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        globalAccess.getStationLatLng(), 15));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 1500, null);
            } else {
                try {
                    VisibleArea visibleArea = getVisibleRegion();
                    // Only pireps and sigmets are refetched here. The other settings screens store
                    // an empty name and refetch nothing.
                    if (globalAccess.getShouldAnyServiceBeCalledOnRestart().equals(StaticValues.PIREP_SERVICE)) {
                        callPirepServiceIfToggleOn(visibleArea);
                    } else if (globalAccess.getShouldAnyServiceBeCalledOnRestart().equals(StaticValues.SIGMET_SERVICE)) {
                        callSigmetServiceIfToggleOn(visibleArea);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1673 is the purchase screen opened by onClick for locked rows. Returning with
     * RESULT_OK and the extra "UPGRADE_OR_CANCEL" equal to "Upgrade" starts purchaseSkyMet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1673 && resultCode == RESULT_OK) {
            if (data.getStringExtra("UPGRADE_OR_CANCEL").equals("Upgrade")) {
                purchaseSkyMet();
            }
        }
    }

    /**
     * Handles every click on the screen by view id. Locked rows open the purchase screen for
     * request 1673 instead of opening their menu row.
     */
    @Override
    public void onClick(View v) {
        // Built on every click, but used only by the branches that open the purchase screen.
        Intent intent = new Intent(MapActivity.this, PurchaseActivity.class);
        intent.putExtra("sku_price_key", skuPrice);

        switch (v.getId()) {
            // A tap on the transparent overlay shown with the widened search collapses the search.
            case R.id.view_transparent:
                makeAutoCompleteViewShrinked();
                break;
            // Both icons pass through onVisibilityCeilingClick, which ignores the choice unless
            // the row is open and the value type actually changes.
            case R.id.iv_visibility:
                onVisibilityCeilingClick(v, getResources().getString(R.string.visibility));

                break;
            case R.id.iv_ceiling:

                onVisibilityCeilingClick(v, getResources().getString(R.string.ceiling));

                break;
            // The visibility row is free, so it opens without a purchase check.
            case R.id.menu_lay_visibility_ceiling:

                decideCloseOrOpenAnimation(v);

                break;
            // A tap on the wind icon acts like a tap on its row.
            case R.id.iv_wind:

                if (preferenceManager.isSkyMetPurchased())
                    decideCloseOrOpenAnimation(menu_lay_wind);
                else
                    startActivityForResult(intent, 1673);
                break;
            case R.id.menu_lay_wind:

                if (preferenceManager.isSkyMetPurchased())
                    decideCloseOrOpenAnimation(v);
                else
                    startActivityForResult(intent, 1673);
                break;

            case R.id.menu_lay_sigmets:
                if (preferenceManager.isSkyMetPurchased())
                    decideCloseOrOpenAnimation(v);
                else
                    startActivityForResult(intent, 1673);
                break;

            case R.id.iv_sigmets_settings:
                // Settings screens close their row and set the service name that onRestart uses to
                // refetch.
                onSettingsSelected(menu_lay_sigmets, StaticValues.SIGMET_SERVICE, SigmetSettings.class);
                break;

            case R.id.menu_lay_pireps:
                if (preferenceManager.isSkyMetPurchased())
                    decideCloseOrOpenAnimation(v);
                else
                    startActivityForResult(intent, 1673);

                break;
            case R.id.iv_pirep_settings:
                onSettingsSelected(menu_lay_pireps, StaticValues.PIREP_SERVICE, PirepSettings.class);
                break;
            case R.id.menu_lay_clouds_and_ice:
                if (preferenceManager.isSkyMetPurchased())
                    decideCloseOrOpenAnimation(v);
                else
                    startActivityForResult(intent, 1673);
                break;
            case R.id.iv_clods_ice_settings:
                onSettingsSelected(menu_lay_clouds_and_ice, "", CloudIceSettings.class);
                break;
            case R.id.menu_lay_images_and_charts:
                if (preferenceManager.isSkyMetPurchased())
                    decideCloseOrOpenAnimation(v);
                else
                    startActivityForResult(intent, 1673);
                break;
            case R.id.iv_images_n_charts:

                onSettingsSelected(menu_lay_images_and_charts, "", ImagesCharts.class);
                break;
            case R.id.image_view_location:
                goToMyLocation();
                break;
            // An unselected favorites row means no station is saved, so it shows a message instead
            // of opening.
            case R.id.menu_lay_favorites:

                if (!v.isSelected()) {
                    showNoFavoriteMessage();
                } else {
                    decideCloseOrOpenAnimation(v);

                }
                break;

            case R.id.iv_favorites:
                onFavoritesSelected(menu_lay_favorites);
                break;

            // The altitude icon and the altitude label both toggle the altitude slider, after
            // closing any open menu row.
            case R.id.iv_altitude_icon:
                invokeCloseAnimation(openMenuRow);
                animateAltitudeSlider();

                break;
            case R.id.tv_time_reader:
                invokeCloseAnimation(openMenuRow);
                animateTimeSlider();
                break;
            case R.id.tv_fleet_reader:
                invokeCloseAnimation(openMenuRow);
                animateAltitudeSlider();
                break;
            case R.id.iv_about_us:
                onSettingsSelected(null, "", AboutUsActivity.class);
                break;
            // A tap on the search field widens it and closes the menu and sliders, so the two do
            // not overlap.
            case R.id.autocomplete:
                autoCompView.setCursorVisible(true);
                collapseAllViews();
                makeAutoCompleteViewWidened();
                break;
        }
    }

    /**
     * Animates the camera to the map's own location at zoom 6 when Play services and a location
     * provider are available. Any exception while reading the location is caught, and the camera
     * stays where it is.
     */
    private void goToMyLocation() {
        if (isGooglePlayServicesAvailable()) {
            if (verifyLocationServices()) {
                try {
                    if (mMap != null) {
                        Location location = mMap.getMyLocation();
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(), location.getLongitude()), 6), 1500, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            handlingAllGooglePlayServicesMissing();
        }
    }

    /**
     * Switches the station labels between visibility and ceiling, then closes the row after a
     * short delay. The switch happens only when the row is open, the station layer is on, and the
     * choice differs from the stored type; otherwise only the delayed close runs.
     */
    private void onVisibilityCeilingClick(View v, String type) {
        if ((Boolean) menu_lay_visibility_ceiling.getTag() && settings.getBoolean(StaticValues.INITIAL_PREF, true)
                && !settings.getString(StaticValues.getValueType(), "").equals(type)) {

            // iv_ceiling plays the First pair and iv_visibility plays the Second pair.
            if (v == iv_ceiling) {
                invokeRightToLeftAnimationFirst(iv_ceiling, iv_visibility);
            } else {
                invokeRightToLeftAnimationSecond(iv_visibility, iv_ceiling);
            }
            doVisibilityOrCeiling(type);
            // 500 ms matches the swap animation, so the row closes only after the icons finish
            // moving.
            closeDelayMillis = 500;
        } else {
            closeDelayMillis = 100;

        }

        // Used as a one-shot delay; only onFinish does work.
        new CountDownTimer(closeDelayMillis, tickIntervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                decideCloseOrOpenAnimation(menu_lay_visibility_ceiling);
            }
        }.start();
    }

    /**
     * Closes the given row, keeps the camera where it is on return, and stores the service name
     * for onRestart before starting the activity. About Us passes a null row, so no animation runs
     * for it.
     */
    private void onSettingsSelected(View v, String serviceName, Class<?> activity) {
        if (v != null)
            decideCloseOrOpenAnimation(v);
        globalAccess.setShouldMapBePointedToNewLocation(false);
        globalAccess.setShouldAnyServiceBeCalledOnRestart(serviceName);
        if (activity != null)
            startActivity(new Intent(MapActivity.this, activity));
    }

    /**
     * Closes the favorites row and lists the saved stations in a dialog, or shows the no-favorites
     * message when the list is null or empty.
     */
    private void onFavoritesSelected(View v) {
        if (v != null)
            decideCloseOrOpenAnimation(v);
        if (databaseHandler == null) return;
        ArrayList<Station> favoriteStationList = databaseHandler.getAllStations();

        if (favoriteStationList != null && favoriteStationList.size() > 0) {
            showDialogFavorite(favoriteStationList);
        } else {
            showNoFavoriteMessage();
        }
    }

    private void showNoFavoriteMessage() {
        Toast.makeText(this, R.string.no_favorite_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the saved stations in a dialog. Picking one opens the station and closes the dialog.
     * Deleting one removes it from the database and from the shown list, and closes the dialog
     * when the list becomes empty.
     */
    private void showDialogFavorite(final ArrayList<Station> favoriteStationList) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_favorite, null);
        alertDialog.setView(dialogView);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_favorite);
        adapterFavorite = new ListAdapterFavorite(this, favoriteStationList, new OnFavoriteClickListener() {
            @Override
            public void onFavoriteClick(Station station) {
                if (station != null) {
                    showStation(true, station.getIcao(), station.getLat() + ",," + station.getLng(), new LatLng(station.getLat(), station.getLng()));
                }
                alertDialog.dismiss();
            }

            @Override
            public void onFavoriteDelete(Station station, int position) {
                if (station != null && databaseHandler != null) {
                    // Deleted by its ICAO code, then removed from the same list the adapter shows,
                    // so notifyDataSetChanged displays the shorter list.
                    databaseHandler.deleteStation(station.getIcao());
                    favoriteStationList.remove(station);
                }
                if (favoriteStationList.size() <= 0) {
                    alertDialog.dismiss();
                } else if (adapterFavorite != null) {
                    adapterFavorite.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapterFavorite);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Selects or clears the favorites row together with all its children, so its icon changes look
     * along with it.
     */
    private void setFavoriteMenuSelected(boolean selected) {
        if (menu_lay_favorites instanceof ViewGroup) {
            for (int i = 0; i < menu_lay_favorites.getChildCount(); i++) {
                menu_lay_favorites.getChildAt(i).setSelected(selected);
            }
        }
        menu_lay_favorites.setSelected(selected);
    }

    /**
     * Enables the favorites menu when the saved count is not 0.
     */
    @Override
    public void onChanged(int count) {
        setFavoriteMenuSelected(count != 0);
    }

    public void hideDetailsButtonClicked(View view) {
    }

    @Override
    public void onCompleteResponseLoadingWidget(Object gsonObj,
                                                int widgetId) {
    }

    @Override
    public void showStation(WeatherSummary summary) {
    }

    /**
     * Hands the slider response to ViewUpdater as the SLIDER_VIEW type.
     */
    @Override
    public void onCompleteResponseLoading(Object gsonObj) {
        ViewUpdater.updateView(Enums.ViewType.SLIDER_VIEW, gsonObj, this);
    }

    /**
     * Fetches station summaries in the background and, on the main thread, replaces all station
     * markers with the new ones. A failed request or a parse error yields null.
     */
    public class AsyTaskInitial extends AsyncTask<String, String, StationDetails_> {

        @Override
        protected StationDetails_ doInBackground(String... urls) {

            StationDetails_ result = null;
            try {
                // ServiceHandler returns the response body, and a null body skips parsing.
                String str = ServiceHandler.getResponseFor(urls[0]);

                if (str != null) {
                    GsonBuilder myGsonBuild = new GsonBuilder();
                    // Dates in the response are parsed with the pattern "M/d/yy hh:mm a".
                    myGsonBuild.setDateFormat("M/d/yy hh:mm a");
                    myGsonBuild.registerTypeAdapter(StationDetails_.class, new StationDetails_.StationDetails_Deserializer());
                    Gson myGson = myGsonBuild.create();
                    result = myGson.fromJson(str, StationDetails_.class);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(StationDetails_ result) {
            super.onPostExecute(result);

            // The old markers are removed and the list cleared even when the result is null, so a
            // failed load leaves the station layer empty.
            removeMarkerFromMap(visibleMarkerList);
            arr_initial.clear();
            if (result != null) {

                try {
                    // The list from the response replaces arr_initial. A null weatherSummary makes
                    // markStationOnMap fail on size(), which its own catch handles.
                    arr_initial = result.weatherSummary;
                    markStationOnMap();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wires both sliders. Moving the altitude slider refetches wind, clouds and ice, and sigmets.
     * Moving the time slider refetches stations, wind, sigmets, and clouds and ice. Pireps are
     * refetched by neither. Each position change updates its label and the levels stored in
     * globalAccess.
     */
    private void initListenerForSlider() {
        mSliderVertical.setOnScrollChangedListener(this, new CustomSlider.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int position) {

                // Saves the altitude so initSlider can restore it on the next start.
                if (preferenceManager != null) {
                    preferenceManager.setAltitude(position);
                }
                VisibleArea visibleArea = getVisibleRegion();
                callWindServiceIfToggleOn(visibleArea);
                callCloudsNIceServiceIfToggleOn(visibleArea);
                callSigmetServiceIfToggleOn(visibleArea);
                triggerSliderWebservice();
            }

            @Override
            public void onPositionChangeUpdate(int position) {
                // Called for every position change, so the FL label and the stored levels follow
                // the slider as it moves.
                globalAccess.setSliderAltitudeLevel(position);
                globalAccess.setSliderTimeLevel(mSliderHorizontal.getPosition());
                if (mMap != null) {
                    globalAccess.setMapCenter(mMap.getCameraPosition().target);
                }
                displayAltitudeValues();
            }

        });
        mSliderHorizontal.setOnScrollChangedListener(this, new CustomSlider.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int position) {

                if (preferenceManager != null) {
                    preferenceManager.setTime(position);
                }
                VisibleArea visibleArea = getVisibleRegion();
                // The station call reads the horizontal position itself to choose the time-slider
                // URL.
                callInitialServiceIfToggleOn(visibleArea, "slider");
                callWindServiceIfToggleOn(visibleArea);
                callSigmetServiceIfToggleOn(visibleArea);
                callCloudsNIceServiceIfToggleOn(visibleArea);

                triggerSliderWebservice();
            }

            @Override
            public void onPositionChangeUpdate(int position) {
                // mMap is used without a null check here; the catch covers the time before the map
                // is ready, and the label is updated in any case.
                try {
                    globalAccess.setSliderAltitudeLevel(mSliderVertical.getPosition());
                    globalAccess.setSliderTimeLevel(mSliderHorizontal.getPosition());
                    globalAccess.setMapCenter(mMap.getCameraPosition().target);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                displayTimeSliderValues();
            }
        });
    }

    /**
     * Starts a new AsyTaskGlobal for LOAD_ALTTIME_SLIDERS with this activity as its receiver. It
     * does not cancel the previous one.
     */
    private void triggerSliderWebservice() {
        try {
            asyTaskGlobal = new AsyTaskGlobal(null, this);
            asyTaskGlobal.execute(Enums.TaskType.LOAD_ALTTIME_SLIDERS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the slider views, registers the one-time size calculation, shows the initial time
     * label, wires the clicks and restores the saved slider positions from preferenceManager.
     */
    private void initSlider() {
        lyt_horizontal_time_slider_container = (LinearLayout) findViewById(R.id.lyt_horizontal_time_slider_container);

        tv_fleet_reader = (TextView) findViewById(R.id.tv_fleet_reader);
        tv_time_reader = (TextView) findViewById(R.id.tv_time_reader);
        iv_altitude_icon = (ImageView) findViewById(R.id.iv_altitude_icon);

        mSliderVertical = (CustomSlider) findViewById(R.id.vertical_altitude_slider);
        mSliderHorizontal = (CustomSlider) findViewById(R.id.horizontal_time_slider);
        // Registered before the saved positions are restored; the listener runs later, once layout
        // is complete.
        calculateViewBounds();
        // Stored before the saved time position is restored below.
        globalAccess.setSliderTimeLevel(mSliderHorizontal.getPosition());
        displayTimeSliderValues();
        tv_time_reader.setOnClickListener(this);
        iv_altitude_icon.setOnClickListener(this);
        tv_fleet_reader.setOnClickListener(this);

        mSliderVertical.scrollTo(preferenceManager.getAltitude());
        mSliderHorizontal.scrollTo(preferenceManager.getTime());
    }

    /**
     * After layout, computes the vertical offset used by the altitude slider animations and moves
     * both sliders off-screen by their own size. For example, an 800 px slider and a 60 px label
     * give 400 - 30 = 370; a 96 px navigation bar adds 48.
     */
    private void calculateViewBounds() {
        ViewTreeObserver vto = findViewById(R.id.slider_container).getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the calculation runs once.
                    findViewById(R.id.slider_container).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    AnimationValues.verticalSliderHeight = (mSliderVertical.getHeight() / 2) - (tv_fleet_reader.getHeight() / 2);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (hasSoftKeys()) {
                                // this device has a navigation bar
                                Resources resources = getResources();
                                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                                if (resourceId > 0) {
                                    // Half the navigation bar height is added when the platform
                                    // dimen exists, which getIdentifier reports as an id above 0.
                                    AnimationValues.verticalSliderHeight += resources.getDimensionPixelSize(resourceId) / 2;
                                }
                            }
                            Rect rectangle = new Rect();
                            Window window = getWindow();
                            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                            // The top of the visible display frame is the status bar height; the
                            // content view's top minus it is the title bar height, which is added
                            // only when positive.
                            int statusBarHeight = rectangle.top;
                            int contentViewTop = window.findViewById(android.R.id.content).getTop();
                            int titleBarHeight = contentViewTop - statusBarHeight;
                            if (titleBarHeight > 0) {
                                AnimationValues.verticalSliderHeight += titleBarHeight / 2;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Negative margins equal to each slider's size, for example -90 for a 90 px
                    // wide slider, keep both sliders off-screen until they are shown.
                    AnimationValues.marginLeftValues = -mSliderVertical.getWidth();
                    ((RelativeLayout.LayoutParams) mSliderVertical.getLayoutParams()).leftMargin = AnimationValues.marginLeftValues;
                    AnimationValues.horizontalSliderHeight = -mSliderHorizontal.getHeight();
                    ((RelativeLayout.LayoutParams) lyt_horizontal_time_slider_container.getLayoutParams()).bottomMargin = AnimationValues.horizontalSliderHeight;
                }
            });
        }
    }

    /**
     * On API 17 and later, it compares the real display size with the usable size and reports soft
     * keys when either dimension is smaller; for example 1920 real against 1794 usable gives true.
     * On older versions it reports true when the device has neither a permanent menu key nor a
     * back key.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean hasSoftKeys() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    public boolean isNavigationBarAvailable() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return (hasBackKey && hasHomeKey);
    }

    /**
     * Shows the altitude slider position as a three-digit flight level: 5 gives "FL 005", 45 gives
     * "FL 045" and 180 gives "FL 180".
     */
    void displayAltitudeValues() {

        String aboveMSL = "";
        int sliderPosition = mSliderVertical.getPosition();
        String prefix = String.valueOf(sliderPosition);
        if (sliderPosition < 10) {
            prefix = "00" + sliderPosition;
        } else if (sliderPosition < 100) {
            prefix = "0" + sliderPosition;
        }

        aboveMSL = "FL " + prefix;
        tv_fleet_reader.setText("" + aboveMSL);
    }

    /**
     * At time position 0 the label reads "METARS" and the tile overlay is shown. Any other
     * position shows the time from CommonFunctions followed by " UTC" and hides the overlay. The
     * null check covers calls made before onMapReady adds the overlay.
     */
    private void displayTimeSliderValues() {
        String date = CommonFunctions.getUTCTimeForTimeSlider();
        date += " UTC";
        if (mSliderHorizontal.getPosition() == 0) {
            tv_time_reader.setText("METARS");
            if (mTileOverlay != null) {
                mTileOverlay.setVisible(true);
            }
        } else {
            tv_time_reader.setText(date);
            if (mTileOverlay != null) {
                mTileOverlay.setVisible(false);
            }
        }

    }

    /**
     * Hides any shown slider and closes the open menu row; map taps, marker taps and the search
     * field call it.
     */
    private void collapseAllViews() {
        collapseAllSliders();
        invokeCloseAnimation(openMenuRow);
    }


    /**
     * Hides only the sliders whose flag says they are shown, so the hide animation never plays on
     * a hidden slider.
     */
    private void collapseAllSliders() {
        if (is_altitudeslider_animated) {
            altitudeSliderHide();
        }
        if (is_timeslider_animated) {
            timeSliderHide();
        }
    }

    /**
     * Hides the altitude slider first, so at most one slider is shown, then toggles the time
     * slider.
     */
    private void animateTimeSlider() {
        if (is_altitudeslider_animated) {
            altitudeSliderHide();
        }
        if (!is_timeslider_animated) {
            timeSliderShow();
        } else {
            timeSliderHide();
        }
    }

    /**
     * Mirror of animateTimeSlider: hides the time slider, then toggles the altitude slider.
     */
    private void animateAltitudeSlider() {
        if (is_timeslider_animated) {
            timeSliderHide();
        }
        if (is_altitudeslider_animated) {
            altitudeSliderHide();
        } else {
            altitudeSliderShow();
        }
    }

    /**
     * Plays a 400 ms bottom-to-top animation on the time slider container and marks the slider as
     * shown.
     */
    private void timeSliderShow() {

        Animation bottomUp = new AnimBottomToTop(lyt_horizontal_time_slider_container, 1);
        bottomUp.setDuration(400);

        lyt_horizontal_time_slider_container.startAnimation(bottomUp);
        is_timeslider_animated = true;
    }


    /**
     * Plays a 400 ms top-to-bottom animation on the time slider container and marks the slider as
     * hidden.
     */
    private void timeSliderHide() {

        Animation bottomDown = new AnimTopToBottom(lyt_horizontal_time_slider_container, 1);
        bottomDown.setDuration(400);

        lyt_horizontal_time_slider_container.startAnimation(bottomDown);
        is_timeslider_animated = false;
    }


    /**
     * Animates the FL label, the slider and the altitude icon together for 500 ms and marks the
     * altitude slider as shown.
     */
    private void altitudeSliderShow() {

        Animation topToBottom = new AnimTopToBottom(tv_fleet_reader, 0);
        topToBottom.setDuration(500);
        tv_fleet_reader.startAnimation(topToBottom);

        Animation leftToRight = new AnimLeftToRight(mSliderVertical, 0);
        leftToRight.setDuration(500);
        mSliderVertical.startAnimation(leftToRight);

        Animation rightToLeft = new AnimRightToLeft(iv_altitude_icon, 1);
        rightToLeft.setDuration(500);
        iv_altitude_icon.startAnimation(rightToLeft);
        is_altitudeslider_animated = true;
    }

    /**
     * Reverse of altitudeSliderShow, with the opposite animation for each of the three views, then
     * marks the slider as hidden.
     */
    private void altitudeSliderHide() {

        Animation bottomToTop = new AnimBottomToTop(tv_fleet_reader, 0);
        bottomToTop.setDuration(500);
        tv_fleet_reader.startAnimation(bottomToTop);

        Animation rightToLeft = new AnimRightToLeft(mSliderVertical, 0);
        rightToLeft.setDuration(500);
        mSliderVertical.startAnimation(rightToLeft);

        Animation leftToRight = new AnimLeftToRight(iv_altitude_icon, 1);
        leftToRight.setDuration(500);
        iv_altitude_icon.startAnimation(leftToRight);
        is_altitudeslider_animated = false;
    }


    private boolean rayCastIntersect(double tap_x, double tap_y, double vertA_x,
                                     double vertA_y, double vertB_x, double vertB_y) {

        if ((vertA_x > tap_x && vertB_x > tap_x)
                || (vertA_x < tap_x && vertB_x < tap_x)
                || (vertA_y < tap_y && vertB_y < tap_y)) { // if both the vertices'
            // x are on the right of
            // the tap_x
            // or if both are on the left
            // of the tap_x
            // or if both y are below tap_y
            // then it cannot possibly intersect with the ray
            return false;
        }

        double m = (vertA_x - vertB_x) / (vertA_y - vertB_y);

        double bee = (-vertA_y) * m + vertA_x;

        double x = (tap_x - bee) / m;

        return x > tap_y;
    }

    /**
     * Fetches cloud and ice forecasts in the background and redraws the squares on the main
     * thread. Parse errors are printed and yield null.
     */
    public class AsyTaskCloudsNIce extends AsyncTask<String, String, CloudIce> {

        @Override
        protected CloudIce doInBackground(String... urls) {

            CloudIce result = null;
            String str = ServiceHandler.getResponseFor(urls[0]);
            if (str != null) {
                GsonBuilder myGsonBuild = new GsonBuilder();
                myGsonBuild.setDateFormat("M/d/yy hh:mm a");
                myGsonBuild.registerTypeAdapter(CloudIce.class, new CloudIce.CloudIceDeserializer());
                Gson myGson = myGsonBuild.create();
                try {
                    result = myGson.fromJson(str, CloudIce.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(CloudIce result) {
            super.onPostExecute(result);
            System.out.println("clouds ice response" + result);
            // The old squares are removed before the result is checked, so a failed load leaves
            // the layer empty.
            removePolygonFromMap(visiblePolygonListCloudIce);
            visiblePolygonListCloudIce.clear();
            parseAndAssignCloudsIceValues(result);
        }
    }

    /**
     * Fetches pireps in the background and replaces every pirep marker on the main thread.
     */
    public class AsyTaskPireps extends AsyncTask<String, String, Pireps> {

        @Override
        protected Pireps doInBackground(String... urls) {

            Pireps result = null;
            String str = ServiceHandler.getResponseFor(urls[0]);

            if (str != null) {
                GsonBuilder myGsonBuild = new GsonBuilder();
                myGsonBuild.setDateFormat("M/d/yy hh:mm a");
                myGsonBuild.registerTypeAdapter(Pireps.class, new Pireps.PirepsDeserializer());
                Gson myGson = myGsonBuild.create();
                try {
                    result = myGson.fromJson(str, Pireps.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Pireps result) {
            super.onPostExecute(result);
            // Old markers are removed even when the result is null.
            removeMarkerFromMap(visibleMarkerListPireps);

            System.out.println("pirep response" + result);
            visibleMarkerListPireps.clear();
            parseAndAssignPirepsValues(result);
        }
    }

    /**
     * Fetches sigmets and airmets in the background. On the main thread it clears the old outlines
     * and draws each entry with a severity other than NONE, either from its own area or from a
     * separate FIR code fetch.
     */
    public class AsyTaskSigmet extends AsyncTask<String, String, Sigmets> {


        @Override
        protected Sigmets doInBackground(String... urls) {
            Sigmets result = null;

            String str = ServiceHandler.getResponseFor(urls[0]);
            if (str != null) {
                GsonBuilder myGsonBuild = new GsonBuilder();
                myGsonBuild.setDateFormat("M/d/yy hh:mm a");
                myGsonBuild.registerTypeAdapter(Sigmets.class, new Sigmets.SigmetsDeserializer());
                // Area has its own deserializer, so the area inside each sigmet is parsed by it as
                // well.
                myGsonBuild.registerTypeAdapter(Area.class, new Area.AreaDeserializer());
                Gson myGson = myGsonBuild.create();
                try {
                    result = myGson.fromJson(str, Sigmets.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Removes and forgets every drawn sigmet outline.
         */
        public void removePolygonsFromMap() {
            if (visiblePolygonListSigmet != null) {
                removePolygonFromMap(visiblePolygonListSigmet);
                visiblePolygonListSigmet.clear();
            }
        }

        @Override
        protected void onPostExecute(Sigmets result) {
            super.onPostExecute(result);
            removePolygonsFromMap();
            // Only the record is cleared; the tasks it held were already cancelled by
            // callSigmetServiceIfToggleOn before this load began.
            asyTaskSigmentWitHFIRCodeHashMap.clear();
            System.out.println("sigmet response" + result);
            // The layer may have been switched off while the request ran, so nothing is drawn
            // then.
            if (settings.getBoolean(StaticValues.SIGMET_PREF, true)) {
                if (result != null) {
                    try {
                        if (result.AIRSIGMET != null) {
                            // Kept for hit-testing map taps, including entries that are not drawn.
                            air_sigmets = result.AIRSIGMET;
                            for (AirSigmets airsigmets : air_sigmets) {
                                // Entries missing a hazard or a severity, or with severity "NONE",
                                // are skipped.
                                if (airsigmets != null && airsigmets.hazard != null && airsigmets.hazard.severity != null && !airsigmets.hazard.severity.equalsIgnoreCase("NONE")) {
                                    Area apiArea = airsigmets.area;
                                    String fircode = airsigmets.FIRCode;
                                    // Only the first entry with a given FIR code starts a fetch. A
                                    // later entry with the same code, or one without a code, is
                                    // drawn from its own area if it has one, and otherwise not at
                                    // all.
                                    if (fircode != null && !asyTaskSigmentWitHFIRCodeHashMap.containsKey(fircode)) {
                                        // The area of this sigmet is loaded separately by its FIR code
                                        asyTaskSigmentWitHFIRCode = new AsyTaskSigmentWitHFIRCode(airsigmets);
                                        asyTaskSigmentWitHFIRCodeHashMap.put(fircode, asyTaskSigmentWitHFIRCode);
                                        asyTaskSigmentWitHFIRCode.execute(UrlUtilClass.getUrlForSigmetsWitFirCode(fircode));
                                    } else if (apiArea != null) {
                                        // Drawn under its own sigmet id, while FIR code outlines
                                        // are stored under the FIR code id.
                                        ArrayList<Point> pointList = apiArea.point;
                                        drawPolygon(pointList, airsigmets.id, airsigmets.airsigmet_type, airsigmets.hazard.type);
                                    }
                                }


                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Adds an outline for the points when the sigmet layer is on and the id is not yet drawn, then
     * lets drawSigmentsOnMap colour it and record it.
     */
    private void drawPolygon(ArrayList<Point> pointList, String id, String category, String type) {

        if (settings.getBoolean(StaticValues.SIGMET_PREF, true)) {
            // Skipping known ids keeps a repeated id from stacking a second outline that the
            // record could not remove.
            if (visiblePolygonListSigmet != null && !visiblePolygonListSigmet.containsKey(id)) {

                PolygonOptions rectOptions = new PolygonOptions();

                // Point coordinates are strings; a non-numeric one throws out of this method to
                // the caller's catch.
                for (int m = 0; m < pointList.size(); m++) {
                    rectOptions.add(new LatLng(Double.parseDouble(pointList.get(m).latitude),
                            Double.parseDouble(pointList.get(m).longitude)));
                }

                polygon = mMap.addPolygon(rectOptions);
                // Outline 10 px wide, in the colour parsed from the string.
                polygon.setStrokeWidth(10);
                polygon.setStrokeColor(Color.parseColor("#ab94969c"));
                // Reads the polygon field just assigned above.
                drawSigmentsOnMap(id, category, type);
            }
        }
    }

    /**
     * Cancels every outstanding FIR code fetch of the last sigmet response.
     */
    private void cancelAllAsyTaskSigmentWitHFIRCode() {
        if (asyTaskSigmentWitHFIRCodeHashMap != null && asyTaskSigmentWitHFIRCodeHashMap.size() > 0) {
            for (AsyncTask asyncTask : asyTaskSigmentWitHFIRCodeHashMap.values()) {
                cancelService(asyncTask);
            }
        }
    }

    /**
     * Colours and shows or hides the latest polygon by category and hazard type, then records it
     * under the given id. Each visibility comes from its own preference key, which defaults to
     * shown.
     */
    private void drawSigmentsOnMap(String airsigmetId, String category, String type) {

        // A "sigmet" category gets a blue fill at 0.1 through Utils.adjustAlpha.
        if (polygon != null && category.equalsIgnoreCase("sigmet")) {
            if (polygon != null) {
                polygon.setFillColor(Utils.adjustAlpha(Color.BLUE, 0.1f));
                polygon.setVisible(settings.getBoolean(StaticValues.IS_SIGMET_ON, true));
            }
        } else if (polygon != null && category.equalsIgnoreCase("airmet")) {
            // Airmets use red for "TURB" and blue for the other listed types; an unlisted type
            // keeps the default fill and stays visible.
            if (polygon != null && type.equalsIgnoreCase("TURB")) {
                polygon.setFillColor(Utils.adjustAlpha(Color.RED, 0.1f));
                polygon.setVisible(settings.getBoolean(StaticValues.IS_TURB_AIRMET_ON, true));
            } else if (polygon != null && type.equalsIgnoreCase("ICE")) {
                polygon.setFillColor(Utils.adjustAlpha(Color.BLUE, 0.1f));
                polygon.setVisible(settings.getBoolean(StaticValues.IS_ICE_AIRMET_ON, true));
            } else if (polygon != null && type.equalsIgnoreCase("CONVECT")) {
                polygon.setFillColor(Utils.adjustAlpha(Color.BLUE, 0.1f));
                polygon.setVisible(settings.getBoolean(StaticValues.IS_CONNECTIVE_AIRMET_ON, true));
            } else if (polygon != null && type.equalsIgnoreCase("IFR")) {
                polygon.setFillColor(Utils.adjustAlpha(Color.BLUE, 0.1f));
                polygon.setVisible(settings.getBoolean(StaticValues.IS_IFR_AIRMET_ON, true));
            } else if (polygon != null && type.equalsIgnoreCase("MTN OBSCN")) {
                polygon.setFillColor(Utils.adjustAlpha(Color.BLUE, 0.1f));
                polygon.setVisible(settings.getBoolean(StaticValues.IS_MTN_AIRMET_ON, true));
            }
        }
        else if (polygon != null && category.equalsIgnoreCase("OUTLOOK")) {
            if (polygon != null) {
                polygon.setFillColor(Utils.adjustAlpha(Color.BLUE, 0.1f));
                polygon.setVisible(settings.getBoolean(StaticValues.IS_OUTLOOK_ON, true));
            }
        }
        // Recorded even when no branch matched, so removePolygonFromMap still removes it on the
        // next load.
        visiblePolygonListSigmet.put(airsigmetId, polygon);
    }


    /**
     * Draws one filled square per forecast when the cloud and ice layer is on. Each square is
     * centred on the forecast position, with deltaLon as its side in both latitude and longitude.
     * Any parse error stops the loop, keeping the squares drawn so far.
     */
    private void parseAndAssignCloudsIceValues(CloudIce result) {

        if (settings.getBoolean(StaticValues.CLOUD_ICE_PREF, true)) {
            if (result != null) {
                try {
                    System.out.println("ice " + result.deltaLon);

                    // deltaLon is the side length of every square.
                    double deltaLonRadius = Double.parseDouble(result.deltaLon);
                    ArrayList<ForecastsIce> fi = result.forecasts;
                    for (int k = 0; k < fi.size(); k++) {
                        // Each forecast cell is drawn as a square around its centre
                        PolygonOptions polygonOptions = new PolygonOptions();
                        double centerLat = Double.parseDouble(fi.get(k).lat);
                        double centerLon = Double.parseDouble(fi.get(k).lon);
                        // For example, centre 40, -100 with a side of 0.5 gives longitudes -100.25
                        // to -99.75 and latitudes 39.75 to 40.25.
                        double halfDelta = deltaLonRadius / 2.0;
                        double minLon = centerLon - halfDelta;
                        double maxLon = centerLon + halfDelta;
                        // imprecision checks
                        if (minLon <= -180.0) {
                            // Longitudes are clamped to -180 and 180.
                            minLon = -180.0;
                        }
                        if (maxLon > 180.0) {
                            maxLon = 180.0;
                        }
                        // If clamping left the bounds reversed, they are swapped back into order.
                        if (maxLon < minLon) {
                            double temp;
                            temp = minLon;
                            minLon = maxLon;
                            maxLon = temp;
                        }

                        double topLat = centerLat + halfDelta;
                        double bottomLat = centerLat - halfDelta;
                        // Corners added in order: top-left, top-right, bottom-right, bottom-left.
                        polygonOptions.add(new LatLng(topLat, minLon),
                                new LatLng(topLat, maxLon),
                                new LatLng(bottomLat, maxLon),
                                new LatLng(bottomLat, minLon));


                        polygon = mMap.addPolygon(polygonOptions);
                        // A stroke width of 0 means no outline is drawn, whatever the stroke
                        // colour.
                        polygon.setStrokeWidth(0);
                        polygon.setStrokeColor(Color.parseColor("#0B6138"));

                        // fill colour depends on the temperature, alpha on the CMR value
                        Double celsiusTemperature = CommonFunctions.getCelsiusFromKelvin(fi.get(k).temp);
                        // Colour bands on the converted temp value: above -15 up to 0 is blue,
                        // above -20 up to -15 is yellow, -20 and below is light gray, and anything
                        // else is gray. Each fill is passed to Utils.adjustAlpha with the parsed
                        // CMR value.
                        if (celsiusTemperature <= 0d && celsiusTemperature > -15d) {
                            polygon.setFillColor(Utils.adjustAlpha(Color.BLUE, Float.parseFloat(fi.get(k).CMR)));
                        } else if (celsiusTemperature <= -15d && celsiusTemperature > -20d) {
                            polygon.setFillColor(Utils.adjustAlpha(Color.YELLOW, Float.parseFloat(fi.get(k).CMR)));

                        } else if (celsiusTemperature <= -20d) {
                            polygon.setFillColor(Utils.adjustAlpha(Color.LTGRAY, Float.parseFloat(fi.get(k).CMR)));

                        } else {
                            polygon.setFillColor(Utils.adjustAlpha(Color.GRAY, Float.parseFloat(fi.get(k).CMR)));
                        }

                        // Key is the lat string followed directly by the lon string, as with wind
                        // markers.
                        visiblePolygonListCloudIce.put((fi.get(k).lat + fi.get(k).lon), polygon);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one marker per pirep when the pirep layer is on. The icon is chosen by type, then
     * thread, then severity, and the marker is recorded by id; a parse error stops the loop.
     */
    private void parseAndAssignPirepsValues(Pireps result) {

        if (settings.getBoolean(StaticValues.PIREP_PREF, true)) {
            if (result != null) {
                try {
                    ArrayList<PirepSummary> pirepslist = result.pirepSummary;
                    for (int j = 0; j < pirepslist.size(); j++) {
                        LatLng latlng = new LatLng(Double.parseDouble(pirepslist.get(j).lat), Double.parseDouble(pirepslist.get(j).lon));
                        // The title "<id>,<MARKER_TITLE_PIREP>" is what markerClickListener
                        // matches with endsWith to open pirep details.
                        marker = mMap.addMarker(new MarkerOptions()
                                .position(latlng)
                                .title((pirepslist.get(j).id + "," + StaticValues.MARKER_TITLE_PIREP)).anchor(0.5f, 0.5f));

                        // Urgent and AIREP reports take precedence over thread and severity, and
                        // they have no visibility preference, so they are always shown.
                        if (pirepslist.get(j).ptype.equals("Urgent PIREP")) {
                            marker.setIcon(createPirepMarkerIcon(pirep_urgentBitmap, pirepslist.get(j).alt));
                        } else if (pirepslist.get(j).ptype.equals("AIREP")) {
                            marker.setIcon(createPirepMarkerIcon(pirep_airrepBitmap, pirepslist.get(j).alt));
                        } else if (pirepslist.get(j).thread != null) {
                            if (pirepslist.get(j).thread.equals("TURB")) {

                                if (pirepslist.get(j).sev.equals("LGT")) {
                                    marker.setIcon(createPirepMarkerIcon(pirep_turb_lgtBitmap, pirepslist.get(j).alt));
                                    marker.setVisible(settings.getBoolean(StaticValues.IS_TURB_PIREP_ON, true));
                                } else if (pirepslist.get(j).sev.equals("MOD")) {
                                    marker.setIcon(createPirepMarkerIcon(pirep_turb_modBitmap, pirepslist.get(j).alt));
                                    marker.setVisible(settings.getBoolean(StaticValues.IS_TURB_PIREP_ON, true));
                                } else if (pirepslist.get(j).sev.equals("SEV")) {
                                    marker.setIcon(createPirepMarkerIcon(pirep_turb_sevBitmap, pirepslist.get(j).alt));
                                    marker.setVisible(settings.getBoolean(StaticValues.IS_TURB_PIREP_ON, true));
                                }

                            } else if (pirepslist.get(j).thread.equals("ICE")) {
                                if (pirepslist.get(j).sev.equals("LGT")) {
                                    marker.setIcon(createPirepMarkerIcon(pirep_ice_lgtBitmap, pirepslist.get(j).alt));
                                    marker.setVisible(settings.getBoolean(StaticValues.IS_ICE_PIREP_ON, true));
                                } else if (pirepslist.get(j).sev.equals("MOD")) {
                                    marker.setIcon(createPirepMarkerIcon(pirep_ice_modBitmap, pirepslist.get(j).alt));
                                    marker.setVisible(settings.getBoolean(StaticValues.IS_ICE_PIREP_ON, true));
                                } else if (pirepslist.get(j).sev.equals("SEV")) {
                                    marker.setIcon(createPirepMarkerIcon(pirep_ice_sevBitmap, pirepslist.get(j).alt));
                                    marker.setVisible(settings.getBoolean(StaticValues.IS_ICE_PIREP_ON, true));
                                }
                            }
                        } else {
                            // Reports without a thread use the other icon and the
                            // IS_OTHER_PIREP_ON setting.
                            marker.setIcon(createPirepMarkerIcon(pirep_otherBitmap, pirepslist.get(j).alt));
                            marker.setVisible(settings.getBoolean(StaticValues.IS_OTHER_PIREP_ON, true));
                        }

                        // The key is the pirep's id, so pireps at the same position each keep
                        // their entry and all their markers are removed on the next load.
                        visibleMarkerListPireps.put(pirepslist.get(j).id, marker);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches wind forecasts in the background and replaces every wind marker on the main thread,
     * drawing each forecast as a rotated icon at its position.
     */
    public class AsyTaskWind extends AsyncTask<String, String, Wind> {

        @Override
        protected Wind doInBackground(String... urls) {

            Wind result = null;
            String str = ServiceHandler.getResponseFor(urls[0]);
            if (str != null) {
                GsonBuilder myGsonBuild = new GsonBuilder();
                myGsonBuild.setDateFormat("M/d/yy hh:mm a");
                Gson myGson = myGsonBuild.create();
                try {
                    result = myGson.fromJson(str, Wind.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Wind result) {
            super.onPostExecute(result);
            // Old markers go before the result is checked, so a failed load leaves the layer
            // empty.
            removeMarkerFromMap(visibleMarkerListWind);
            windForecasts.clear();
            // The layer may have been switched off while the request ran.
            if (settings.getBoolean(StaticValues.WIND_PREF, true)) {
                if (result != null) {

                    try {
                        // A null forecasts list throws on size() and is caught, leaving no wind
                        // markers.
                        windForecasts = result.forecasts;
                        for (int j = 0; j < result.forecasts.size(); j++) {
                            LatLng latlng = new LatLng(Double.parseDouble(windForecasts.get(j).lat), Double.parseDouble(windForecasts.get(j).lon));
                            // round the wind speed to the nearest multiple of 5
                            double windspeedRemainder = Double.parseDouble(windForecasts.get(j).ws) % 5;
                            double roundedWindspeed = 0;
                            // Remainders up to 2 round down and larger ones round up: 12 gives 10,
                            // 13 gives 15 and 17.5 gives 20.
                            if (windspeedRemainder <= 2) {
                                roundedWindspeed = Double.parseDouble(windForecasts.get(j).ws) - windspeedRemainder;

                            } else {
                                roundedWindspeed = Double.parseDouble(windForecasts.get(j).ws) - windspeedRemainder + 5;

                            }


                            // The title "wind" sends taps on this marker to onMapClickListener,
                            // through markerClickListener.
                            Marker windMarker = mMap.addMarker(new MarkerOptions()
                                    .position(latlng)
                                    .title("wind").anchor(0.5f, 0.5f));
                            // Utils.getRotatedBitmap receives the rounded speed and the wd value
                            // and returns the marker image.
                            windMarker.setIcon(BitmapDescriptorFactory.fromBitmap(Utils.getRotatedBitmap(MapActivity.this, roundedWindspeed, windForecasts.get(j).wd)));
                            addWindMarkerToVisibleList(windForecasts.get(j).lat + windForecasts.get(j).lon, windMarker);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Fetches the outline for one sigmet's FIR code, attaches it to that sigmet as its area, and
     * draws it under the FIR code id.
     */
    public class AsyTaskSigmentWitHFIRCode extends AsyncTask<String, String, FIRCode> {
        /**
         * The entry from air_sigmets that receives the fetched points, so later taps can hit-test
         * it.
         */
        AirSigmets mAirSigmets;

        public AsyTaskSigmentWitHFIRCode(AirSigmets airsigmets) {
            mAirSigmets = airsigmets;
        }


        @Override
        protected FIRCode doInBackground(String... urls) {

            FIRCode result = null;
            String str = ServiceHandler.getResponseFor(urls[0]);
            if (str != null) {
                GsonBuilder myGsonBuild = new GsonBuilder();
                myGsonBuild.setDateFormat("M/d/yy hh:mm a");
                myGsonBuild.registerTypeAdapter(FIRCode.class, new FIRCode.FIRCodeDeserializer());
                Gson myGson = myGsonBuild.create();
                try {
                    result = myGson.fromJson(str, FIRCode.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(FIRCode fircode) {
            super.onPostExecute(fircode);
            // Cancelled tasks never get here; a null result from a failed request leaves the
            // sigmet without an area.
            if (fircode != null) {
                try {
                    // Gives the sigmet a new Area holding the fetched points, which makes it
                    // visible to verifyIfTapIsOverSigmet.
                    mAirSigmets.area = new Area();
                    mAirSigmets.area.point = fircode.points;
                    ArrayList<Point> pointList = fircode.points;
                    // Drawn with the sigmet's own category and hazard type, keyed by the FIR code
                    // id; drawPolygon still checks that the layer is on.
                    drawPolygon(pointList, fircode.fircodeId, mAirSigmets.airsigmet_type, mAirSigmets.hazard.type);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }


}
