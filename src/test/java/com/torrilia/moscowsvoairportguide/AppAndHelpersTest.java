/*
 * Robolectric tests for App's night mode, the static helpers in CommonMethods, the favourites
 * table in DatabaseHelper, the HtmlParser time fetch, and the Room read of the prepackaged airport
 * database with its JSON type converter. Every test starts from HostSupport.setUp, with
 * CommonMethods' static mProgress field cleared through HostSupport.clear. The default locale and
 * time zone are saved before each test and put back after it, because several tests change them.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDelegate;

import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.model.AirlineDetailsLight;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;
import com.torrilia.moscowsvoairportguide.room.AirportMainTypeConverter;
import com.torrilia.moscowsvoairportguide.scraptime.HtmlParser;
import com.torrilia.moscowsvoairportguide.utils.CommonMethods;
import com.torrilia.moscowsvoairportguide.utils.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;

/** App and the public helpers, with the Room read of the prepackaged airports. */
@RunWith(RobolectricTestRunner.class)
public class AppAndHelpersTest {

    /**
     * Read when the test object is built, which JUnit does for each test, so restore brings back
     * the values from before this test.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
        HostSupport.clear(CommonMethods.class, "mProgress");
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    @Config(qualifiers = "night")
    public void nightSystemUiOrSavedPreferenceTurnsNightModeOn() {
        // The night qualifier makes the system UI report night mode on the first start, and App
        // saves that choice.
        assertTrue(App.getInstance().isNightModeEnabled());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(App.NIGHT_MODE, false));
        // Starting an activity applies the saved choice to AppCompatDelegate's default mode.
        Robolectric.buildActivity(AirportDetailsActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // the next start with a day system UI keeps the saved preference
        RuntimeEnvironment.setQualifiers("notnight");
        // onCreate runs again to act as a fresh app start under the new qualifiers.
        app.onCreate();
        assertTrue(App.getInstance().isNightModeEnabled());
        // Switching night mode off is saved too, so the next start stays in day mode.
        App.getInstance().setIsNightModeEnabled(false);
        app.onCreate();
        assertFalse(App.getInstance().isNightModeEnabled());
        Robolectric.buildActivity(AirportDetailsActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void dateConversionsEmailCheckAndLanguage() throws Exception {
        // Moscow is UTC+3 all year, which the expected values below rely on.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        // 05-03-2021 at 11:00 in Moscow is 08:00 UTC
        assertEquals("1614931200000", CommonMethods.localToUtcTimestampConverter("05-03-2021"));
        // 08:00 UTC plus three hours gives 11:00 AM, and the lower-case "am" in the input is
        // accepted.
        assertEquals("05-03-2021 11:00 AM",
                CommonMethods.utcToLocalTimestampConverter("05-03-2021 08:00 am", "dd-MM-yyyy hh:mm a"));
        // 22:30 UTC is the next day in Moscow (the review list's pattern)
        assertEquals("06 Mar, 2021", CommonMethods.utcLongToNormal(1614983400000L, "dd MMM, yyyy"));

        assertTrue(CommonMethods.isValidEmail("traveller@example.com"));
        // An address without a dot after the @ fails, and so does an empty string.
        assertFalse(CommonMethods.isValidEmail("traveller@example"));
        assertFalse(CommonMethods.isValidEmail(""));

        CommonMethods.changeLanguage("de");
        // changeLanguage sets both the JVM default locale and the app's resource configuration.
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
    }

    private static ProgressBar bar(Dialog dialog) {
        // The progress dialog's content view holds the ProgressBar as its first child.
        return (ProgressBar) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void progressDialogsAndImageSave() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonMethods.showProgress(activity);
        Dialog plain = ShadowDialog.getLatestDialog();
        assertTrue(plain.isShowing());
        // The plain dialog leaves the bar's tint unset, while the blue one below sets an
        // indeterminate tint.
        assertNull(bar(plain).getIndeterminateTintList());
        CommonMethods.hideProgress();
        assertFalse(plain.isShowing());
        CommonMethods.showBlueProgress(activity);
        Dialog blue = ShadowDialog.getLatestDialog();
        assertTrue(blue.isShowing());
        assertNotNull(bar(blue).getIndeterminateTintList());
        CommonMethods.hideProgress();
        assertFalse(blue.isShowing());

        File image = new File(CommonMethods.saveImageToExternalStorage(
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
        assertEquals("Airport Guide", image.getParentFile().getName());
        assertTrue(image.getName().matches("image\\d+\\.jpg"));
        assertTrue(image.length() > 0);
    }

    @Test
    public void airlineRecordJavaSerializes() throws Exception {
        List<String> moscow = Arrays.asList("Moscow");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new AirlineDetailsLight.AirlineDetails(
                "Example Air", moscow, "", "EXAMPLE", moscow, moscow, "EX", moscow, moscow));
        // Writing and reading back through Java serialization checks that the nested record is
        // Serializable and keeps its fields.
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("EX", ((AirlineDetailsLight.AirlineDetails) back).getIata());
    }

    @Test
    public void favouritesTableAndBitmapBytes() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(app);
        AirportDetails heathrow = HomeScreenTest.airport("LHR");
        helper.insertFavoriteInTable(heathrow);
        helper.insertFavoriteInTable(HomeScreenTest.airport("FRA"));
        // Inserting LHR twice keeps two rows, so the table accepts duplicates; the first row
        // listed is the first insert.
        helper.insertFavoriteInTable(heathrow);
        List<AirportDetails> favourites = helper.getFavoritesList();
        assertEquals(3, favourites.size());
        AirportDetails first = favourites.get(0);
        assertEquals(Arrays.asList("LHR", "Heathrow Airport", "51.4775", "-0.4614", "London"),
                Arrays.asList(first.getIATA(), first.getName(), first.getLat(), first.getLng(), first.getCity()));
        // Removing LHR drops both of its rows, leaving only FRA.
        helper.removeFromFavorite(heathrow);
        favourites = helper.getFavoritesList();
        assertEquals(1, favourites.size());
        assertEquals("FRA", favourites.get(0).getIATA());

        // The PNG-style byte round trip keeps the 5×7 size.
        Bitmap back = DatabaseHelper.getBitmapFromBytes(DatabaseHelper.getBytesFromBitmap(
                Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888)));
        assertEquals(5, back.getWidth());
        assertEquals(7, back.getHeight());
    }

    @Test
    public void htmlParserGivesLocalTimeOrEmpty() throws Exception {
        List<String> answers = new ArrayList<>();
        // The URLs point at a local server on port 8089, one for a known zone and one for an
        // unknown zone.
        new HtmlParser(answers::add).execute("http://localhost:8089/time/Asia/Dubai");
        new HtmlParser(answers::add).execute("http://localhost:8089/time/Nowhere/Atlantis");
        HostSupport.settle();
        LocalTime dubai = LocalTime.now(ZoneId.of("Asia/Dubai"));
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        // The minute may change between the fetch and this line, so the previous minute is
        // accepted too.
        assertTrue(Arrays.asList(dubai.format(hhmm), dubai.minusMinutes(1).format(hhmm)).contains(answers.get(0)));
        // An unknown zone yields an empty string rather than an exception.
        assertEquals("", answers.get(1));
    }

    @Test
    public void roomReadsPrepackagedAirportsAndConverterRoundTrips() throws Exception {
        // The DAO runs on a separate thread because Room rejects queries on the main thread by
        // default.
        List<AirportDetails> airports = Executors.newSingleThreadExecutor().submit(() -> AirportDetailsDB
                .getInstance(app).airportDetailsMainDao().getAirportDetailsData().getAirports()).get();
        // The asset's single row holds twelve airports, with SVO first.
        assertEquals(12, airports.size());
        AirportDetails svo = airports.get(0);
        assertEquals(Arrays.asList("SVO", "UUEE", "UU", "630", "Russia", "http://localhost:8089/time/Europe/Moscow"),
                Arrays.asList(svo.getIATA(), svo.getICAO(), svo.getICAO2(), svo.getAlt(), svo.getCou(), svo.getUrl()));

        String json = AirportMainTypeConverter.airportDetailsToString(airports);
        assertTrue(json.contains("\"IATA\":\"SVO\",\"Alt\":\"630\""));
        List<AirportDetails> back = AirportMainTypeConverter.stringToAirportDetails(json);
        assertEquals(12, back.size());
        assertEquals("Sheremetyevo International Airport", back.get(0).getName());
        // Writing the parsed list again gives the same JSON, so a round trip through the converter
        // loses nothing.
        assertEquals(json, AirportMainTypeConverter.airportDetailsToString(back));
    }
}
