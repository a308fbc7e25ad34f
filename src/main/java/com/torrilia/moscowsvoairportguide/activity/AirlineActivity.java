/*
 * Airline lookup screen backed by the bundled asset flightplans.json. On creation the whole asset
 * text is kept in dataJSON, and a light list of airlines is built with the entry's key as its tag.
 * Each text change filters that list by case-insensitive substring of the label into searchList,
 * which the RecyclerView shows. Tapping a result parses dataJSON again for that tag to get the
 * full record, hides the list and fills the detail ScrollView. The record is kept in webNWiki for
 * the website and Wikipedia rows, which open WebViewActivity; only a tap on a result sets
 * webNWiki.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.ConnectionCheck;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.RecyclerItemClickListener;
import com.torrilia.moscowsvoairportguide.adapter.AirlineSearchAdapter;
import com.torrilia.moscowsvoairportguide.model.AirlineDetails;
import com.torrilia.moscowsvoairportguide.model.AirlineDetailsLight;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirlineActivity extends AppCompatActivity implements View.OnClickListener {

    DatabaseReference myRef;
    ConnectionCheck mConCheck;
    private EditText editText;
    private TextView airlineName, iata, icao, callSign, foundation, hubAirports, headquarters;
    private RecyclerView mRecyclerView;
    /**
     * Built once from the asset in key order "0", "1", "2"…, holding only the scalar fields; the
     * list fields are read later per tap.
     */
    private List<AirlineDetails> airlinesList;
    private ProgressBar progressBar;
    private AirlineDetailsLight airlinesDetails;
    private RelativeLayout website, wikipedia;
    private ImageView searchClose;
    /**
     * Reused for every search: cleared and refilled in place, and also passed to the adapter, so
     * row positions index straight into it.
     */
    List<AirlineDetails> searchList;
    AirlineSearchAdapter adapter;
    /** The row listener of the current search results. */
    private RecyclerItemClickListener rowClick;
    private FrameLayout searchLayout;
    private ImageView backBtn;
    private ScrollView mainLayout;
    /**
     * Raw text of the whole asset, kept so readModelFromJSON can parse one entry by tag without
     * opening the asset again.
     */
    private String dataJSON = "";
    /**
     * Single-element list holding the record of the most recently tapped result; replaced on every
     * tap.
     */
    List<AirlineDetails> webNWiki;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //check which theme is set then set the current theme to app.
        if (App.getInstance().isNightModeEnabled()) {
            // The night mode is set before setContentView so the layout is inflated with the
            // chosen theme.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_airline);


        myRef = FirebaseDatabase.getInstance().getReference();
        mConCheck = new ConnectionCheck(this);
        backBtn = findViewById(R.id.backBtn);
        searchLayout = findViewById(R.id.searchLayout);
        editText = findViewById(R.id.editText);
        searchClose = findViewById(R.id.search_close);
        progressBar = findViewById(R.id.progressBar);
        airlinesList = new ArrayList<>();
        airlineName = findViewById(R.id.airline_name);
        iata = findViewById(R.id.iata);
        icao = findViewById(R.id.icao);
        callSign = findViewById(R.id.call_sign);
        foundation = findViewById(R.id.foundation);
        hubAirports = findViewById(R.id.hub_airports);
        headquarters = findViewById(R.id.headquarters);
        website = findViewById(R.id.airline_website);
        wikipedia = findViewById(R.id.wikipedia);
        mainLayout = findViewById(R.id.mainLayout);

        searchList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        backBtn.setOnClickListener(this);
        website.setOnClickListener(this);
        wikipedia.setOnClickListener(this);

        // readJSONFromAssets runs twice here, once for the null check and once for parsing, and
        // each call rewrites dataJSON. If the asset can't be opened, null is returned,
        // airlinesList stays empty and every search shows no rows.
        if (readJSONFromAssets() != null) {
            readDataFromJSON(readJSONFromAssets());
        }

        // Focus and the soft keyboard are requested up front so the user can type a query at once;
        // SHOW_IMPLICIT lets the system decide whether to show it.
        editText.requestFocus();
        showKeyBoard(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text reruns the full search and hides the details. Empty text
                // hides only the result list and leaves the detail view as it was, so after a
                // search it stays hidden too.
                if (editable.toString().length() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    searchAirlines(editable.toString());
                    mainLayout.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting null text fires afterTextChanged with an empty string, which hides the
                // result list.
                if (editText.getText().length() > 0) {
                    editText.setText(null);
                }
            }
        });
    }

    protected void showKeyBoard(View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Linear scan of airlinesList. Both the label and the query are lowercased, so the query "AIR"
     * matches the label "Sky Air". An empty query would match every entry, but the text watcher
     * only calls this with non-empty text.
     */
    private void searchAirlines(String text) {
        searchList.clear();
        for (int i = 0; i < airlinesList.size(); i++) {
            if (airlinesList.get(i).getAirlineLabel().toLowerCase().contains(text.toLowerCase())) {
                searchList.add(airlinesList.get(i));
            }
        }

        // A new adapter is attached on every keystroke, so the list always reflects the freshly
        // filled searchList.
        adapter = new AirlineSearchAdapter(AirlineActivity.this, searchList);
        mRecyclerView.setAdapter(adapter);


        // One row listener at a time: the previous search's listener is removed first.
        if (rowClick != null) {
            mRecyclerView.removeOnItemTouchListener(rowClick);
        }
        // Positions reported here come from the adapter that shows searchList, so
        // searchList.get(position) is the tapped row. Its tag is the entry's key in dataJSON.
        mRecyclerView.addOnItemTouchListener(rowClick = new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The full record, including hubs, countries, inception, ICAO codes and websites,
                // is parsed only now for the tapped entry rather than kept for every airline.
                AirlineDetails airlineDetails = readModelFromJSON(searchList.get(position).getTag());

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden with HIDE_NOT_ALWAYS before the list is swapped for the
                // detail view.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                mRecyclerView.setVisibility(View.GONE);

                mainLayout.setVisibility(View.VISIBLE);

                webNWiki = new ArrayList<>();
                webNWiki.add(airlineDetails);
                // Setting the Airline name
                airlineName.setText(airlineDetails.getAirlineLabel());

                // Setting the iata
                if (!airlineDetails.getIata().isEmpty()) {
                    iata.setText(airlineDetails.getIata());
                } else {
                    iata.setText(getString(R.string.not_available));
                }

                if (!airlineDetails.getCallsign().isEmpty()) {
                    callSign.setText(airlineDetails.getCallsign());
                } else {
                    callSign.setText(getString(R.string.not_available));
                }

                // Values are joined with ", " and no trailing separator: a list of "AB" and "CD"
                // shows "AB, CD", and a single value shows alone.
                if (airlineDetails.getIcao() != null) {
                    Iterator iterator = airlineDetails.getIcao().iterator();
                    StringBuilder commaSepValueBuilder = new StringBuilder("");
                    while (iterator.hasNext()) {

                        commaSepValueBuilder.append(iterator.next());
                        if (iterator.hasNext()) {
                            commaSepValueBuilder.append(", ");
                        }
                    }
                    icao.setText(commaSepValueBuilder.toString());
                } else {
                    icao.setText(getString(R.string.not_available));
                }

                // Setting the foundation year
                if (airlineDetails.getInception() != null) {
                    Iterator<String> iterator = airlineDetails.getInception().iterator();
                    StringBuilder commaSepValueBuilder = new StringBuilder("");
                    while (iterator.hasNext()) {
                        // Only the first four characters of each inception value are shown, so
                        // every value must be at least four characters long.
                        commaSepValueBuilder.append(iterator.next().substring(0, 4));
                        if (iterator.hasNext()) {
                            commaSepValueBuilder.append(", ");
                        }
                    }
                    foundation.setText(commaSepValueBuilder.toString());
                } else {
                    foundation.setText(getString(R.string.not_available));
                }

                if (airlineDetails.getAirline_hubLabel() != null) {
                    Iterator iterator = airlineDetails.getAirline_hubLabel().iterator();
                    StringBuilder commaSepValueBuilder = new StringBuilder("");
                    while (iterator.hasNext()) {
                        commaSepValueBuilder.append(iterator.next());
                        if (iterator.hasNext()) {
                            commaSepValueBuilder.append(", ");
                        }
                    }
                    hubAirports.setText(commaSepValueBuilder.toString());
                } else {
                    hubAirports.setText(getString(R.string.not_available));
                }

                // The country labels fill the headquarters field, using the same join as above.
                if (airlineDetails.getCountryLabel() != null) {
                    Iterator iterator = airlineDetails.getCountryLabel().iterator();
                    StringBuilder commaSepValueBuilder = new StringBuilder("");
                    while (iterator.hasNext()) {
                        commaSepValueBuilder.append(iterator.next());
                        if (iterator.hasNext()) {
                            commaSepValueBuilder.append(", ");
                        }
                    }
                    headquarters.setText(commaSepValueBuilder.toString());
                } else {
                    headquarters.setText(getString(R.string.not_available));
                }
            }
        }));
    }

    /**
     * The buffer is sized from available() and filled by a single read call, then decoded as
     * UTF-8. The text is stored in dataJSON and also returned. On IOException the stack trace is
     * printed and null is returned, leaving dataJSON unchanged.
     */
    private String readJSONFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open("flightplans.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            dataJSON = new String(buffer, "UTF-8");
            json = dataJSON;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Expects top-level keys "0" to "n-1" and looks each up with String.valueOf(i) for i below the
     * object's length. Keys "0", "1" and "2" give three entries tagged "0", "1" and "2". A missing
     * key or field throws JSONException, which ends the loop and keeps the entries added so far.
     */
    private void readDataFromJSON(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject object = jsonObject.getJSONObject(String.valueOf(i));
                AirlineDetails airlineDetails = new AirlineDetails();
                airlineDetails.setAirlineLabel(object.getString("airlineLabel"));
                airlineDetails.setArticle(object.getString("article"));
                airlineDetails.setCallsign(object.getString("callsign"));
                airlineDetails.setIata(object.getString("iata"));
                airlineDetails.setAirline(object.getString("airline"));
                airlineDetails.setTag(String.valueOf(i));
                airlinesList.add(airlineDetails);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the whole of dataJSON again on each tap and takes the entry under the tag. Each list
     * field is a JSON object keyed "0", "1"… and becomes a List only when it has at least one key;
     * otherwise the setter is not called. If any expected key is missing, the JSONException is
     * printed and null is returned instead of a partial record.
     */
    private AirlineDetails readModelFromJSON(String tag) {
        AirlineDetails airlineDetails = new AirlineDetails();
        try {
            JSONObject jsonObject = new JSONObject(dataJSON);

            JSONObject object = jsonObject.getJSONObject(tag);
            airlineDetails.setAirlineLabel(object.getString("airlineLabel"));
            airlineDetails.setArticle(object.getString("article"));
            airlineDetails.setCallsign(object.getString("callsign"));
            airlineDetails.setIata(object.getString("iata"));
            airlineDetails.setAirline(object.getString("airline"));

            // getJSONObject throws when the key is absent, so every entry must carry all five list
            // objects, even if they are empty.
            if (object.getJSONObject("airline_hubLabel").length() > 0) {
                List<String> airline_hubLabelList = new ArrayList<>();
                JSONObject airline_hubLabel = object.getJSONObject("airline_hubLabel");
                for (int i = 0; i < airline_hubLabel.length(); i++) {
                    airline_hubLabelList.add(airline_hubLabel.getString(String.valueOf(i)));
                }
                airlineDetails.setAirline_hubLabel(airline_hubLabelList);
            }
            if (object.getJSONObject("countryLabel").length() > 0) {
                List<String> country = new ArrayList<>();
                JSONObject countryLabel = object.getJSONObject("countryLabel");
                for (int i = 0; i < countryLabel.length(); i++) {
                    country.add(countryLabel.getString(String.valueOf(i)));
                }
                airlineDetails.setCountryLabel(country);
            }
            if (object.getJSONObject("inception").length() > 0) {
                List<String> inception = new ArrayList<>();
                JSONObject inceptionLabel = object.getJSONObject("inception");
                for (int i = 0; i < inceptionLabel.length(); i++) {
                    inception.add(inceptionLabel.getString(String.valueOf(i)));
                }
                airlineDetails.setInception(inception);
            }
            if (object.getJSONObject("icao").length() > 0) {
                List<String> icao = new ArrayList<>();

                JSONObject icaoLabel = object.getJSONObject("icao");

                for (int i = 0; i < icaoLabel.length(); i++) {
                    icao.add(icaoLabel.getString(String.valueOf(i)));
                }

                airlineDetails.setIcao(icao);
            }

            // The website list is read here only, because the light records built at startup do
            // not carry it.
            if (object.getJSONObject("official_website").length() > 0) {
                List<String> website = new ArrayList<>();
                JSONObject officialWebsite = object.getJSONObject("official_website");
                for (int i = 0; i < officialWebsite.length(); i++) {
                    website.add(officialWebsite.getString(String.valueOf(i)));
                }
                airlineDetails.setOfficial_website(website);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return airlineDetails;
    }

    @Override
    public void onClick(View view) {
        // One handler serves the back button and both link rows, chosen by view id.
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;

            case R.id.airline_website:
                // Only the first website entry is used. When that entry is an empty string nothing
                // happens and no toast is shown; the toast appears only when the list was never
                // set.
                if (webNWiki.get(0).getOfficial_website() != null) {
                    String airlineUrl = webNWiki.get(0).getOfficial_website().get(0);
                    if (!airlineUrl.isEmpty()) {
                        startActivity(new Intent(this, WebViewActivity.class)
                                .putExtra("URL", airlineUrl).putExtra("Airline", "Airline Website"));
                    }
                } else {
                    Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.wikipedia:

                // The article string is opened only when it is non-null and non-empty; otherwise a
                // "not available" toast is shown.
                if (webNWiki.get(0).getArticle() != null && !webNWiki.get(0).getArticle().isEmpty()) {
                    startActivity(new Intent(this, WebViewActivity.class)
                            .putExtra("URL", webNWiki.get(0).getArticle()).putExtra("Wikipedia", "Wikipedia"));
                } else {
                    Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * A null view is ignored. Flag 0 hides the keyboard however it was shown.
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
