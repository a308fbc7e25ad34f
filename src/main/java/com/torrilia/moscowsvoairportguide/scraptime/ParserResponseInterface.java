/*
 * Callback that receives the scraped text when the parsing task finishes.
 */
package com.torrilia.moscowsvoairportguide.scraptime;

public interface ParserResponseInterface {
    void onParsingDone(String response);
}
