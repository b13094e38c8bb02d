package com.belvira.ui.start;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.models.City;

/**
 * Binds CitiesQuery rows to city list items. Each row view carries its City under R.id.city, read
 * by ActivityStart when the row is tapped. The cursor is supplied later through swapCursor.
 */
public class CitiesAdapter extends CursorAdapter {

    public CitiesAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_list_city, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String title = cursor.getString(CitiesQuery.TITLE);
        ((TextView) view.findViewById(R.id.title_city)).setText(title);

        // Coordinates are stored as text.
        City city = new City(title,
                cursor.getString(CitiesQuery.URL),
                Double.parseDouble(cursor.getString(CitiesQuery.XC)),
                Double.parseDouble(cursor.getString(CitiesQuery.YC)),
                cursor.getString(CitiesQuery.LOGO),
                cursor.getString(CitiesQuery.TABS));
        view.setTag(R.id.city, city);
    }
}
