package com.solsarex.saas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** Shows (and, when input is enabled, lets the user edit) an HTML text in a WebView. */
public class RichEditor extends WebView {
    /** The text as last set, or as the page reported it after the user's edits. */
    private volatile String mContents = "";
    private int fontSize = 14;
    private boolean inputEnabled = true;
    private int editorHeight = 0;
    private String placeholder = "";

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // The page hands each edit back (the editor's oninput), so getHtml and a later render keep it.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onInput(String html) {
                mContents = html;
            }
        }, "RichEditor");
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

    /** Minimum height in px of the editable area. */
    public void setEditorHeight(int px) {
        editorHeight = px;
        render();
    }

    /** Text shown while the contents are empty. */
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder == null ? "" : placeholder;
        render();
    }

    private void render() {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;font-size:" + fontSize + "px;} img{max-width:100%;height:auto;}"
                + "#editor{min-height:" + editorHeight + "px;} #editor:empty:before{content:attr(placeholder);color:#999;}</style></head>"
                + "<body><div id=\"editor\" contenteditable=\"" + inputEnabled + "\" oninput=\"RichEditor.onInput(this.innerHTML)\" placeholder=\"" + TextUtils.htmlEncode(placeholder) + "\">"
                + mContents + "</div></body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
