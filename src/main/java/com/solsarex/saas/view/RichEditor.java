package com.solsarex.saas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Shows (and, when input is enabled, lets the user edit) an HTML text in a WebView. */
public class RichEditor extends WebView {
    private String mContents = "";
    private int fontSize = 14;
    private boolean inputEnabled = true;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        render();
    }

    public void setHtml(String contents) {
        mContents = contents == null ? "" : contents;
        render();
    }

    public String getHtml() {
        return mContents;
    }

    /** Font size in px of the CSS. */
    public void setEditorFontSize(int px) {
        fontSize = px;
        render();
    }

    public void setInputEnabled(Boolean inputEnabled) {
        this.inputEnabled = inputEnabled != null && inputEnabled;
        render();
    }

    private void render() {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;font-size:" + fontSize + "px;} img{max-width:100%;height:auto;}</style></head>"
                + "<body><div id=\"editor\" contenteditable=\"" + inputEnabled + "\">" + mContents + "</div></body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
