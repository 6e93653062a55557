/*
 * Runs a one-screen dictionary: the user types a word into an autocomplete field, and a lookup
 * runs on a background thread through Dictionary, with the HTML result posted back to the UI
 * thread by a Handler and shown in a WebView. Suggestions come from the adapter's Filter, which
 * calls Dictionary on the filter's worker thread and is cut short while the shared isCompleted
 * flag is true. A swap button exchanges the language labels and request parameters that all later
 * lookups and suggestions use. The screen also loads an ad banner, offers a menu with a market
 * link and a help dialog, and reports start and stop to analytics.
 */
package com.lannorex.englishitalian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends Activity {

	private static final int MENU_LANNOREX_APPS = Menu.FIRST;
	private static final int MENU_HELP = Menu.FIRST+1;
	private static final int DIALOG_HELP = 1;
	/**
	 * Set to this in onCreate and used as the context for dialogs.
	 */
	private MainActivity instance;
	private static final String LANNOREX_PACKAGE_NAME = "wordbridge";
	final String mimeType = "text/html";
	final String encoding = "UTF-8";

	private ImageButton changeButton, submitButton, noteButton;
	private WebView wvResult;
	private static final String LANNOREX_MARKET_URI = "http://market.android.com/search?q=wordbridge";
	private static final boolean IS_MARKET_AVAILABLE = true;
	private SuggestionAdapter adapterSuggestion;
	private AutoCompleteTextView txtLang;

	private Dictionary dictionary = new Dictionary(this);
	/**
	 * The Param pair holds the values sent in requests; the other pair holds the labels for the
	 * title and toast. The swap button exchanges both pairs together.
	 */
	String strWord, strSelectFrom, strSelectTo, strSelectFromParam, strSelectToParam;
	/**
	 * True once a lookup is issued or shown; while true, the suggestion filter returns null. Text
	 * edits and most key events set it back to false so that typing brings suggestions back.
	 */
	private boolean isCompleted = false;
	/**
	 * Written by the lookup thread, then read by updateDisplay on the UI thread after the Handler
	 * post.
	 */
	private String result = "";
	private final Handler mHandler = new Handler();

	private final Runnable mUpdateDisplayRunnable = new Runnable() {
		public void run() {
			updateDisplay();
		}
	};

	/**
	 * Set by a dropdown click so the Enter release that follows does not start a second lookup.
	 */
	private boolean isSuggestionSelected = false;
	/**
	 * Selecting all text lets the next typed word replace the old one. Dismissing the dropdown
	 * stops suggestions that opened during the lookup from covering the result.
	 */
	private void updateDisplay() {
		wvResult.loadDataWithBaseURL(null,result,mimeType,encoding,"about:blank");
		isCompleted = true;
		txtLang.selectAll();
		txtLang.dismissDropDown();

		setProgressBarIndeterminateVisibility(false);
		if (!txtLang.isFocused()) {
			txtLang.requestFocus();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		instance = this;

		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);

		setContentView(R.layout.main);

        // Initialize variables
		strSelectFrom=getString(R.string.selectFrom);
		strSelectTo=getString(R.string.selectTo);
		strSelectFromParam=getString(R.string.selectFromParam);
		strSelectToParam=getString(R.string.selectToParam);

		wvResult = (WebView) findViewById(R.id.wvResult);
		wvResult.loadData(getString(R.string.emptyWord), mimeType, encoding);
		
		txtLang = (AutoCompleteTextView) findViewById(R.id.txtLang);

		adapterSuggestion = new SuggestionAdapter(this,android.R.layout.simple_dropdown_item_1line);
		setTitle(strSelectFrom+" "+strSelectTo+" "+getString(R.string.dictionary));
		txtLang.setAdapter(adapterSuggestion);
		txtLang.setCompletionHint("");
		// On Enter press, this shows the wait text and spinner. On Enter release, it applies any
		// open suggestion and starts a lookup, unless a dropdown click already started one.
		// Returning false lets the field handle the key too.
		txtLang.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
					if (txtLang.isPopupShowing()) {
						txtLang.performCompletion();
					}
					if (!isSuggestionSelected) {
						performNetworkLookup();
						// Returning here skips the reset below, so filtering set off by this key
						// finds the flag true and is dropped.
						isCompleted = true ;
						return false;
					} else { // if suggestion selected
						isSuggestionSelected = false;
					}
				}
				else if (keyCode == KeyEvent.KEYCODE_ENTER
						    && event.getAction() == KeyEvent.ACTION_DOWN) {
					wvResult.loadDataWithBaseURL(null,getString(R.string.waitMessage),mimeType,encoding,"about:blank");
					setProgressBarIndeterminateVisibility(true);
				}
				isCompleted = false;
				return false;
			}
		});
		txtLang.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				isCompleted = false;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Picking a suggestion starts the lookup at once; the flag tells the key listener to skip
		// its own lookup.
		txtLang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView parent, View v, int position, long id) {
				isSuggestionSelected = true;
				wvResult.loadDataWithBaseURL(null,getString(R.string.waitMessage),mimeType,encoding,"about:blank");
				setProgressBarIndeterminateVisibility(true);
				performNetworkLookup();
			}
		});
		changeButton = (ImageButton) findViewById(R.id.changeButton);
		changeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tmpStr = strSelectFrom;
				strSelectFrom = strSelectTo;
				strSelectTo = tmpStr;
				tmpStr = strSelectFromParam;
				strSelectFromParam = strSelectToParam;
				strSelectToParam = tmpStr;
				getWindow().setTitle(strSelectFrom + " " +strSelectTo+ " "+ getString(R.string.dictionary));
				Toast.makeText(MainActivity.this, strSelectFrom+"->"+strSelectTo, Toast.LENGTH_SHORT).show();
			}
		}
		);
		submitButton = (ImageButton) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			// Two checks run before a lookup: an empty word shows a prompt, and equal request
			// parameters show the different-languages message.
			public void onClick(View view) {
				strWord = txtLang.getText().toString();
				if (strWord.length()<1) {
					wvResult.loadData(getString(R.string.please_enter_a_word), mimeType, encoding);
					setProgressBarIndeterminateVisibility(false);
				} else {
					if (strSelectFromParam.equals(strSelectToParam)) {
						wvResult.loadData(getString(R.string.please_select_different_languages), mimeType, encoding);
					} else { 
						performNetworkLookup();
					}
				}
			}
		});
		showAdmob();
	}
   
	/**
	 * Setting isCompleted first makes any pending filter pass discard its suggestions. The thread
	 * reads strWord and the Param fields when it runs, so a swap made before then changes the
	 * request. The thread clears the flag and posts updateDisplay, which sets it again.
	 */
	private void performNetworkLookup() {
		isCompleted = true;
		strWord = txtLang.getText().toString();
		if (strWord.length()<1) { 
			wvResult.loadData(getString(R.string.emptyWord), mimeType, encoding);
			setProgressBarIndeterminateVisibility(false);
		} else {
			new Thread(new Runnable() {         
				public void run() {
					result = getDictionary().getResult(strWord,strSelectFromParam,strSelectToParam);
					isCompleted = false;
					mHandler.post(mUpdateDisplayRunnable);
				}              
			}).start();
			if (!txtLang.isFocused()) {
				txtLang.requestFocus();
			}
		}
	}
	private void showAdmob() {

		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

   /**
    * Returns a constant non-null marker, so no lookup state is carried across a configuration
    * change this way.
    */
   @Override
   public Object onRetainNonConfigurationInstance() {
      return true;
   }
   
   
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // The ids Menu.FIRST and Menu.FIRST+1 are matched again in onOptionsItemSelected.
      menu.add(Menu.NONE, MENU_LANNOREX_APPS, Menu.NONE, getString(R.string.menu_langtolangapps_market));
      menu.add(Menu.NONE, MENU_HELP, Menu.NONE, getString(R.string.menu_help));
      return true;
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = true;
      switch (item.getItemId()) {
         case MENU_LANNOREX_APPS:
            displayLannorexAppsMarketPage();
            break;
         case MENU_HELP:
            showDialog(DIALOG_HELP);
            break;
        
         // Unknown ids return false so the framework can handle them.
         default:
            result = false;
      }
      return result;
   }
   
   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog = null;
      switch(id) {
         case DIALOG_HELP:
            dialog = new AlertDialog.Builder(instance)
               .setTitle(R.string.help_dialog_title)
               .setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                     ; // Click on 'OK'
                  }
            })
            .create();
            ((AlertDialog)dialog).setMessage(getString(R.string.help_dialog_text_withoutnotes));
            break;
         
         
      }
      return dialog;
   }
   
   /**
    * If no app handles the VIEW intent, startActivity throws. The catch then shows an error dialog
    * instead of letting the app crash.
    */
   private void displayLannorexAppsMarketPage() {
      try {
         Uri uri = Uri.parse(LANNOREX_MARKET_URI);
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         startActivity(intent);
      } catch(Exception e) {
         e.printStackTrace();
         displayError(R.string.market_error_message);
      }
   }
   
   private void displayError(int messageId) {
      new AlertDialog.Builder(instance)
         .setIcon(android.R.drawable.ic_dialog_alert)
         .setTitle(R.string.error_dialog_title)
         .setMessage(messageId)
         .setPositiveButton(
               instance.getString(R.string.ok),
               null // Click on 'OK'
                      
         )
         .show();
   }

	/**
	 * Keeps its own list and overrides getCount and getItem, so ArrayAdapter's internal storage is
	 * never filled. publishResults replaces the list as a whole.
	 */
	private class SuggestionAdapter extends ArrayAdapter<String> {
		
		private List<String> list = new ArrayList<String>();
		
		public SuggestionAdapter(Context context, int textViewResourceId) {
				super(context, textViewResourceId);
		}
	
	
		public int getCount() {
			return list.size();
		}
		public String getItem(int position) {
			return list.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public List<String> update(String word) {
			return getDictionary().getSuggestions(word,strSelectFromParam,strSelectToParam);
		}
		public Filter getFilter() {
			return new Filter() {
				// Runs on the UI thread. A null result, from a null constraint or a cancelled
				// pass, keeps the current list.
				public void publishResults(CharSequence constraint, FilterResults results) {
					if (results != null) {
						setList((List<String>) results.values);
						notifyDataSetChanged();
					}
				}
				// Runs on the filter's worker thread, so the blocking network call is done here.
				// isCompleted is checked before and after the call, so a lookup started in between
				// throws the suggestions away. The prefix match is case-sensitive: typing "ca"
				// keeps "cat" and drops "Cat".
				public FilterResults performFiltering(CharSequence constraint) {
					List<String> filteredList = null;
					FilterResults results = null;
					if (constraint !=null) {
						if (isCompleted) {	
							return null;
						}
						String strConstraint = constraint.toString();
						results = new FilterResults();
						List<String> list = update(strConstraint);
						filteredList = new ArrayList<String>();
						for (Iterator<String> iter = list.iterator(); iter.hasNext(); ) {
							String element = iter.next();
							if (constraint != null && element.startsWith(constraint.toString(),0)) {
								filteredList.add(element);
								}
						}
						results.values = filteredList;
						results.count = filteredList.size();
						if (isCompleted) { // If performFiltering was cancelled
							return null;
						}
					}
					return results;
				}
			};
		}
		
		public void setList(List<String> list) {
			this.list = list;
		}
	}
   
	public Dictionary getDictionary() {
		return dictionary;
	}
	
	/**
	 * Each start is paired with the stop in onStop, so analytics can measure how long the screen
	 * is visible.
	 */
	@Override protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
   
	@Override
	protected void onPause() {
		super.onPause();
	}
   
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
}
