/*
 * Fetches a web page off the main thread with Jsoup, extracts the local time text, and hands it to
 * a ParserResponseInterface callback on the main thread.
 */
package com.torrilia.moscowsvoairportguide.scraptime;

import android.os.AsyncTask;

import java.io.IOException;

import org.jsoup.Jsoup;

public class HtmlParser extends AsyncTask<String, Void, String> {

    private ParserResponseInterface parserResponseInterface;

    public HtmlParser(ParserResponseInterface parserResponseInterface) {
        this.parserResponseInterface = parserResponseInterface;

    }

    @Override
    protected String doInBackground(String... strings) {
        String url = strings[0];
        String element = "";
        try {
            // Text of every span.time inside the element with id localtimebar, joined by spaces;
            // an IOException yields an empty string instead.
            element = Jsoup.connect(url).get().select("#localtimebar").select("span.time").text();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            element = "";
        }
        return element;
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        parserResponseInterface.onParsingDone(string);
    }
}
