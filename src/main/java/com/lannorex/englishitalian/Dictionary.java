/*
 * Fetches dictionary translations and word suggestions over HTTP for a word and a language pair.
 * getResult and getSuggestions each build a query string with the word and both language
 * parameters URL-encoded as UTF-8, then hand it to getUrlContent, which reads the whole response
 * body as UTF-8 text. getResult returns that body unchanged, or a fixed network error text if the
 * fetch fails; getSuggestions splits the body into a list. The Activity is used only to read
 * string resources into the result request.
 */
package com.lannorex.englishitalian;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Dictionary {
	
	private final Activity activity;
	private static final String ERROR_MSG_NETWORK = "Network Error. Check your connection.";
	
	public Dictionary(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Reads the body line by line and appends "\n" after each line, so any non-empty body ends
	 * with a newline. A malformed URL is caught and gives an empty string. Any other IOException
	 * reaches the caller after the reader is closed in finally.
	 */
	public String getUrlContent(String url) throws IOException {
      URL oUrl;
      URLConnection oUrlConnection;
      BufferedReader in = null;
      StringBuffer strHtmlContent = new StringBuffer();
      try {
         oUrl = new URL(url);
         oUrlConnection = oUrl.openConnection();
         in = new BufferedReader(new InputStreamReader(oUrlConnection.getInputStream(), "UTF-8"));
         String inputLine;
         while ((inputLine = in.readLine()) != null) {
            strHtmlContent.append(inputLine + "\n");
         }
      } catch (MalformedURLException e) {
         e.printStackTrace();
      } finally {
         if (in != null) {
            in.close();
         }
      }
      return strHtmlContent.toString();
   }
   
   public String getResult(String word, String selectFrom, String selectTo) {

      String url = "";
      try {
         // The version and code parameters come from fixed string resources ("ld" plus the short
         // from and to codes), not from the selectFrom and selectTo arguments.
         url = "http://www.wordbridge.example/external/android/android-request.php?"
            + "selectMenuLang=1"
            + "&txtLang="+URLEncoder.encode(word, "UTF-8")
            + "&selectFrom="+URLEncoder.encode(selectFrom, "UTF-8")
            + "&selectTo="+URLEncoder.encode(selectTo, "UTF-8")
            + "&version="+activity.getString(R.string.version)
            + "&code=ld"+activity.getString(R.string.selectFromShort)+activity.getString(R.string.selectToShort);
            
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }           
      // Preset to the error text so that a failed fetch leaves it as the returned result.
      String s =  ERROR_MSG_NETWORK;
      try {
         s = getUrlContent(url);
      } catch(IOException e) {
         // keep the network error message as the result
      }
      return s;
   }
   
   public List<String> getSuggestions(String word, String selectFrom, String selectTo) {
      String url;
      List<String> list = new ArrayList<String>();
      try {     
         url = "http://www.wordbridge.example/external/android/android-suggestions.php?"
            + "selectMenuLang=1"
            + "&txtLang="+URLEncoder.encode(word, "UTF-8")
            + "&selectFrom="+URLEncoder.encode(selectFrom, "UTF-8")
            + "&selectTo="+URLEncoder.encode(selectTo, "UTF-8")
            + "&submit=Search";
            
         String strHtmlContent = "";
         try {
            // A failed fetch leaves the content empty, so the caller gets an empty list rather
            // than an exception.
            strHtmlContent =  getUrlContent(url);
         } catch(IOException ie) {}
         // Tabs and newlines are both separators and runs of them yield no empty tokens, so
         // "cat\tcatch\n\ncap\n" gives [cat, catch, cap].
         StringTokenizer tokens = new StringTokenizer(strHtmlContent, "\t\n");
         while (tokens.hasMoreTokens()) {
            list.add((String)tokens.nextElement());
         }
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }     
      return list;
   } 
	
}
