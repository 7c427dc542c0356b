/*
 * Builds one complete HTML string from server rich text. It unescapes slashes, rewrites
 * site-relative picture sources to absolute ones, then wraps the body in a fixed head with a
 * viewport and style rules; the content itself is not otherwise changed.
 */
package com.ralvetix.education.util;

import android.text.TextUtils;

import java.util.regex.Matcher;

/**
 * 富文本详情转为可直接在WebView中显示的完整HTML页面。
 */
public class HtmlFormatter {

    /**
     * Wraps an HTML fragment (course, product or organisation details from the server) in a page
     * that fits the screen: a mobile viewport, pictures and tables no wider than the page, and
     * site-relative picture paths ("/upload/…") made absolute with ApiUrls.siteUrl, since the
     * WebView loads the page without a base URL. JSON-escaped slashes ("\/") are unescaped. Null or
     * empty content gives an empty page.
     */
    public static String format(String content) {
        String body = content == null ? "" : content;
        // Unescaping first turns an escaped path such as \/upload\/a.png into /upload/a.png, so
        // the src rewrite below can find the leading slash.
        if (body.contains("\\/")) {
            body = body.replace("\\/", "/");
        }
        if (!TextUtils.isEmpty(body)) {
            // src="/x" becomes src="<siteUrl>/x"; protocol-relative "//host/x" is left alone.
            body = body.replaceAll("src=([\"'])/(?!/)", "src=$1" + Matcher.quoteReplacement(ApiUrls.siteUrl) + "/");
        }
        return "<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">"
                + "<style>"
                + "body{margin:0;padding:8px;word-wrap:break-word;word-break:break-all;font-size:15px;line-height:1.6;color:#333;}"
                + "img{max-width:100% !important;height:auto !important;display:block;}"
                + "table{max-width:100% !important;}"
                + "p{margin:0 0 8px 0;}"
                + "</style></head><body>"
                + body
                + "</body></html>";
    }
}
