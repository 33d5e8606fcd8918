/*
 * Passes a query text and submit flag straight to MySearchView.setQuery through a single static
 * call.
 */
package android.support.v4.widget;

public final class ScrollerCompatIcs$$ExternalSyntheticApiModelOutline0 {
    public static void m(SearchViewCompatIcs.MySearchView mySearchView, CharSequence charSequence, boolean submit) {
        mySearchView.setQuery(charSequence, submit);
    }
}
