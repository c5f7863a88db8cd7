/*
 * Holds history entries newest first: every add, through either method, inserts at index 0, and
 * reaching 501 entries drops the last, oldest one, which leaves 500.
 */
package app.eu.bomasat.adapter;

import app.eu.bomasat.model.HistoryEntry;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageList extends ArrayList implements Serializable {

    // Newest entries go first; the list is capped at 500 entries.
    public boolean prependMessage(HistoryEntry message) {
        super.add(0, message);
        if(this.size() == 501) {
            this.remove(500);
        }
        return true;
    }

    @Override
    public boolean add(Object o) {
        return prependMessage((HistoryEntry)o);
    }
}
