/*
 * Lets the user choose a geofence's centre, radius and address on a map, then hands the result to
 * SetGeofencePage2Activity. A circle overlay follows the camera target and its radius follows the
 * seek bar. Each time the camera settles, the centre is reverse geocoded into the search field.
 * Typing in the field queries Places autocomplete, and picking a prediction moves the camera
 * there. The flags searchAllowed, reverseGeocodeEnabled and addressFromMap tell text written by
 * code apart from text typed by the user. That decides whether a search runs and whether Next must
 * first geocode the typed address.
 */
package com.ellerix.famiguard.parent.location.geofence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.util.DesDecryptor;
import com.ellerix.famiguard.util.SharedPrefs;
import com.ellerix.famiguard.data.bean.GeofenceBean;
import com.ellerix.famiguard.views.AutocompletePopup;
import com.ellerix.famiguard.views.BubbleSeekBar;
import com.ellerix.famiguard.views.ConfirmDialog;
import com.ellerix.famiguard.views.TitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SetGeofencePage1Activity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.titlebar)
    TitleBar titlebar;

    @BindView(R.id.sb_radius)
    BubbleSeekBar sbRadius;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.btn_next)
    Button btnNext;

    SupportMapFragment mapFragment;

    GoogleMap googleMap;

    /**
     * Created in onMapReady, so it is null until the map has loaded; the seek bar listener and
     * saveGeofence both check for that.
     */
    Circle geofenceCircle;
    private SharedPrefs preferences;
    private GeofenceBean.DataBean geofenceBean;
    /**
     * The launch intent is kept so saveGeofence can forward its LIST_GEOFENCE extra; the local
     * variable of the same name in saveGeofence shadows it.
     */
    private Intent intent;
    private String deviceId;
    /**
     * Read with a default of true, so only an explicit false from the caller turns on the
     * unsaved-changes check in onBackPressed.
     */
    private boolean isFromNewGeofence;
    private FusedLocationProviderClient locationClient;
    private PlacesClient placesClient;

    private Geocoder geocoder;
    private ArrayList<String> predictionList = new ArrayList<>();
    /**
     * Shared by successive autocomplete queries and reset to null after a place is fetched, so the
     * next query starts a new session.
     */
    private AutocompleteSessionToken sessionToken;
    private AutocompletePopup autocompletePopup;
    /**
     * Cleared just before code writes into etSearch so afterTextChanged skips the autocomplete
     * search for that change; afterTextChanged sets it back to true right after.
     */
    boolean searchAllowed = false;
    /**
     * False until the first camera idle, and cleared again after a prediction is picked, so the
     * camera settle those cause does not overwrite the field with a reverse geocoded address.
     */
    boolean reverseGeocodeEnabled = false;
    /**
     * True when the latest text change came from code (reverse geocode, a picked place or the
     * stored address), letting onViewClicked save without geocoding; false once the user types.
     */
    boolean addressFromMap = false;

    @Override
    public int setLayoutID() {
        return R.layout.activity_set_geofence_page1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is the request code saveGeofence uses for page 2; when page 2 ends with RESULT_OK
        // this screen passes RESULT_OK to its own caller and closes as well.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView() {
        preferences = new SharedPrefs(this);
        intent = getIntent();
        // geofenceBean is null when creating a new geofence, which later selects the 50 m default
        // radius and the last saved camera position.
        deviceId = intent.getStringExtra("CURRENT_DEVICE_ID");
        geofenceBean = intent.getParcelableExtra("CURRENT_GEOFENCE_BEAN");
        isFromNewGeofence = intent.getBooleanExtra("FLAG_IS_FROM_NEW_GOEFENCE", true);

        titlebar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // onMapReady runs later, so googleMap and geofenceCircle stay null until it does.
        this.mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        mapFragment.getMapAsync(this);

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // Places.initialize must run before Places.createClient; its second argument is whatever
        // DesDecryptor.decryptDes returns for the fixed string.
        Places.initialize(getApplicationContext(), DesDecryptor.decryptDes("DFmTtSGPt5yCfAOfucfJyDrQEH5TIRwihuOv9RZYTHURrZG/fTB4XQ=="));
        placesClient = Places.createClient(this);

        sbRadius.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Progress is used directly as the radius in metres, the unit Circle.setRadius
                // takes; the null check covers changes made before onMapReady, such as the
                // setProgress from an existing geofence below.
                if (geofenceCircle != null) {
                    geofenceCircle.setRadius(progress);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });

        autocompletePopup = new AutocompletePopup(this);

        autocompletePopup.setOnPredictionSelectedListener(new AutocompletePopup.OnPredictionSelectedListener() {
            @Override
            public void onPredictionSelected(AutocompletePrediction prediction) {
                // Only address, name and coordinates are requested; the handler needs the address
                // for the field and the coordinates for the camera.
                List<Place.Field> placeFields = new ArrayList<>();
                placeFields.add(Place.Field.ADDRESS);
                placeFields.add(Place.Field.NAME);
                placeFields.add(Place.Field.LAT_LNG);
                FetchPlaceRequest fetchPlaceRequest = FetchPlaceRequest.builder(prediction.getPlaceId(), placeFields).build();
                placesClient.fetchPlace(fetchPlaceRequest).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                    @Override
                    public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {

                        // Without coordinates there is nowhere to move the camera, so the
                        // selection is ignored and the field keeps its text.
                        if (fetchPlaceResponse == null || fetchPlaceResponse.getPlace() == null || fetchPlaceResponse.getPlace().getLatLng() == null)
                            return;

                        // Both flags are cleared so the setText below starts no new search, and
                        // the camera idle after the animation keeps this address rather than
                        // reverse geocoding a new one.
                        searchAllowed = false;
                        reverseGeocodeEnabled = false;

                        etSearch.setText(fetchPlaceResponse.getPlace().getAddress());

                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                fetchPlaceResponse.getPlace().getLatLng(),
                                15,
                                0, 0)));

                        // Ends the autocomplete session once its place has been fetched.
                        sessionToken = null;
                    }
                });
            }
        });

        // setCompoundDrawables does not size the drawable, so its bounds are set once here for
        // when the field is emptied.
        Drawable searchIcon = getResources().getDrawable(R.drawable.ic_magnifier);
        searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());

        btnNext.setEnabled(false);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled while the field holds text, and the magnifier hint is removed.
                if (s.length() != 0) {
                    etSearch.setCompoundDrawables(null, null, null, null);
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Puts the magnifier back whenever the field becomes empty, undoing its removal in
                // onTextChanged.
                if (TextUtils.isEmpty(editable)) {
                    etSearch.setCompoundDrawables(null, null, searchIcon, null);
                }

                // Example: reverseGeocode clears searchAllowed and calls setText, so this branch
                // is skipped, addressFromMap becomes true and searchAllowed returns to true; the
                // user's next keystroke then runs a search and sets addressFromMap to false.
                if (searchAllowed) {
                    String query = editable.toString().trim();
                    searchPlaces(query);

                    addressFromMap = false;
                } else {
                    addressFromMap = true;
                }
                searchAllowed = true;
            }
        });

        // Runs while searchAllowed is still false, so the stored address fills the field without a
        // search and counts as map text. The stored radius must parse as an int; for example "200"
        // sets progress 200.
        if (geofenceBean != null) {
            sbRadius.setProgress(Integer.valueOf(geofenceBean.getRadius()));
            etSearch.setText(geofenceBean.getAddress());
        }
    }

    /**
     * Sends the query to Places autocomplete under the current session token and shows the
     * returned predictions in the popup below etSearch, or hides the popup when there are none.
     */
    void searchPlaces(String query) {
        if (sessionToken == null)
            sessionToken = AutocompleteSessionToken.newInstance();

        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(sessionToken)
                .setQuery(query)
                .build();

        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                    @Override
                    public void onSuccess(FindAutocompletePredictionsResponse response) {

                        // Logs the id and primary text of each prediction before the popup is
                        // updated.
                        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                            Log.i("SetGeofence", prediction.getPlaceId());
                            Log.i("SetGeofence", prediction.getPrimaryText(null).toString());
                        }

                        // The popup is changed only while the activity is not finishing; an empty
                        // prediction list hides it.
                        if (SetGeofencePage1Activity.this != null && !SetGeofencePage1Activity.this.isFinishing()) {
                            if (response == null || response.getAutocompletePredictions().size() <= 0) {
                                autocompletePopup.hide();
                            } else {
                                autocompletePopup.showPredictions(response.getAutocompletePredictions(), etSearch);
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        Log.i("SetGeofence", "initPlace: Exception");
                        // Only an ApiException hides the popup and logs its status code; any other
                        // failure is just logged by the line above.
                        if (exception instanceof ApiException) {
                            if (SetGeofencePage1Activity.this != null && !SetGeofencePage1Activity.this.isFinishing()) {
                                autocompletePopup.hide();
                            }

                            ApiException apiException = (ApiException) exception;
                            Log.e("SetGeofence", "Place not found: " + apiException.getStatusCode() + apiException.getMessage());
                        }
                    }
                });
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        String address = etSearch.getText().toString();
        // Three outcomes: empty text shows a toast; text written by code is saved at once; typed
        // text first goes to geocodeAddress, which calls saveGeofence only if the geocoder finds a
        // match.
        if (address == null || TextUtils.isEmpty(address)) {
            Toast.makeText(SetGeofencePage1Activity.this, R.string.geofence_address_can_not_be_empty, Toast.LENGTH_SHORT).show();
        } else if (addressFromMap) {
            saveGeofence();
        } else {
            geocodeAddress(address);
        }
    }

    /**
     * Builds the geofence from the field's text, the circle's centre and the seek bar's progress,
     * then opens page 2 with request code 1002. A typed address that passed geocodeAddress is
     * still saved with the circle's centre, not the geocoded point.
     */
    private void saveGeofence() {
        String address = etSearch.getText().toString();
        Intent intent = new Intent(SetGeofencePage1Activity.this, SetGeofencePage2Activity.class);

        // A new geofence starts with is_email set to "1"; an existing bean is updated in place.
        if (geofenceBean == null) {
            geofenceBean = new GeofenceBean.DataBean();
            geofenceBean.setIs_email("1");
        }

        geofenceBean.setAddress(address);

        // The circle exists only after onMapReady; without it page 2 is not started and the
        // No_Google_service message is shown.
        if (geofenceCircle != null && geofenceCircle.getCenter() != null) {
            geofenceBean.setLatitude(String.valueOf(geofenceCircle.getCenter().latitude));
            geofenceBean.setLongitude(String.valueOf(geofenceCircle.getCenter().longitude));
            // The radius is saved as the progress in string form; for example, progress 150
            // becomes "150".
            geofenceBean.setRadius(String.valueOf(sbRadius.getProgress()));

            intent.putExtra("CURRENT_GEOFENCE_BEAN", geofenceBean);
            // this.intent is the launch intent, so the geofence list reaches page 2 as it was
            // received.
            intent.putParcelableArrayListExtra("LIST_GEOFENCE", this.intent.getParcelableArrayListExtra("LIST_GEOFENCE"));
            intent.putExtra("CURRENT_DEVICE_ID", deviceId);
            startActivityForResult(intent, 1002);
        } else {
            toast(getResources().getString(R.string.No_Google_service));
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        // The circle starts at the current camera target, with a 50 m radius for a new geofence or
        // the stored radius, which must parse as a double; a zero stroke width leaves only the
        // fill visible.
        CircleOptions options = new CircleOptions();
        options.center(googleMap.getCameraPosition().target)
                .radius(geofenceBean == null ? 50.0 : Double.valueOf(geofenceBean.getRadius()))
                .fillColor(getResources().getColor(R.color.circlebg))
                .strokeWidth(0);

        geofenceCircle = googleMap.addCircle(options);

        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                if (autocompletePopup != null) {
                    autocompletePopup.hide();
                }

                // Hiding the circle while the camera moves and recentring it on idle means it
                // reappears only at the settled target.
                geofenceCircle.setVisible(false);
            }
        });

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                CameraPosition camera = googleMap.getCameraPosition();
                geofenceCircle.setCenter(camera.target);
                geofenceCircle.setVisible(true);
                // The first idle after loading and the idle after a picked place skip the reverse
                // geocode; every later idle fills the field from the new centre.
                if (reverseGeocodeEnabled) {
                    reverseGeocode(camera.target.latitude, camera.target.longitude);
                }
                reverseGeocodeEnabled = true;

                // Stored as "lat,lng,zoom", for example "22.5,114.1,15.0", which the branch below
                // splits back into three numbers.
                preferences.put("SP_USER_LOCATION", camera.target.latitude + "," + camera.target.longitude + "," + camera.zoom);
            }
        });

        // An existing geofence opens at its stored point at zoom 16; a new one opens at the last
        // saved camera and then, if permission allows, at the device's last known location.
        if (geofenceBean != null) {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(Double.valueOf(geofenceBean.getLatitude()), Double.valueOf(geofenceBean.getLongitude())),
                    16, 0, 0)));
        } else {
            String lastLocation = (String) preferences.get("SP_USER_LOCATION", "");
            if (lastLocation != null && !"".equals(lastLocation)) {
                String[] location = lastLocation.split(",");
                // Relies on the three-part format written in onCameraIdle, with index 2 as the
                // zoom. The address is looked up here directly because reverseGeocodeEnabled may
                // still be false when the idle after this move arrives.
                reverseGeocode(Double.valueOf(location[0]), Double.valueOf(location[1]));
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(Double.valueOf(location[0]), Double.valueOf(location[1])),
                        Float.valueOf(location[2]),
                        0, 0)));
            }

            // Request code 1000 is answered in onRequestPermissionsResult, which calls
            // moveToLastLocation once fine location is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
            } else {
                moveToLastLocation();
            }
        }
    }

    private void reverseGeocode(final double latitude, final double longitude) {
        // Created lazily and shared with geocodeAddress.
        if (geocoder == null)
            geocoder = new Geocoder(this, Locale.getDefault());

        // Geocoder.getFromLocation blocks, so it runs on a new thread and only the field update is
        // posted back to the UI thread. Only the first address line of the best match is used.
        // searchAllowed is cleared first so the setText starts no search. An IOException is
        // printed and leaves the field unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (addresses.size() > 0) {
                                searchAllowed = false;
                                etSearch.setText(addresses.get(0).getAddressLine(0));
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void geocodeAddress(final String address) {
        if (geocoder == null)
            geocoder = new Geocoder(this, Locale.getDefault());

        // Runs off the main thread for the same blocking reason. Only a non-empty result proceeds
        // to saveGeofence. An empty result shows a single-button dialog, and an IOException shows
        // the network toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Address> addresses = geocoder.getFromLocationName(address, 1);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (addresses.size() > 0) {
                                saveGeofence();
                            } else {
                                // With no match, a dialog showing only its confirm button reports
                                // the invalid address; confirming just dismisses it, so the user
                                // stays here to edit the text.
                                final ConfirmDialog confirmDialog = new ConfirmDialog(SetGeofencePage1Activity.this);
                                confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        confirmDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                confirmDialog.show();
                                confirmDialog.hideCancelButton();
                                confirmDialog.setMessage(R.string.invalid_address);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SetGeofencePage1Activity.this, R.string.network, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Both callers run this only after ACCESS_FINE_LOCATION is found granted or has just been
     * granted, which is why the lint check is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void moveToLastLocation() {
        locationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // getLastLocation can deliver null, for example when no fix is cached; the
                        // camera then stays where onMapReady left it.
                        if (location != null) {
                            reverseGeocode(location.getLatitude(), location.getLongitude());
                            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                    new LatLng(location.getLatitude(), location.getLongitude()),
                                    16, 0, 0)));
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Changes are checked only when editing an existing geofence whose map has loaded; new
        // geofences go straight back.
        if (!isFromNewGeofence) {
            if (geofenceBean != null && googleMap != null) {
                String oldRadius = geofenceBean.getRadius();
                String oldLatitude = geofenceBean.getLatitude();
                String oldLongitude = geofenceBean.getLongitude();
                String oldAddress = geofenceBean.getAddress();

                CameraPosition currentPosition = googleMap.getCameraPosition();

                // Unchanged means the same address text, a camera target exactly equal to the
                // stored coordinates, and a radius equal to the progress. For example, a stored
                // radius "200" with progress 200 and an untouched map exits normally; any
                // difference asks before leaving.
                if (oldAddress.equals(etSearch.getText().toString())
                        && Double.valueOf(oldLatitude) == currentPosition.target.latitude
                        && Double.valueOf(oldLongitude) == currentPosition.target.longitude
                        && Integer.parseInt(oldRadius) == sbRadius.getProgress()) {
                    super.onBackPressed();
                } else {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    // Confirm runs the same path as tapping Next, which may open page 2; cancel
                    // closes the screen without saving.
                    confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            //save
                            btnNext.callOnClick();
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                    confirmDialog.show();
                    confirmDialog.setMessage(R.string.drop_geofence_change);
                }

            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1000 comes only from the request in onMapReady; if permission is denied, the camera
        // stays where it was.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            moveToLastLocation();
        }
    }
}
