/*
 * ArrayAdapter over a String array that inflates the given row layout when no recycled view exists
 * and shows each string in the row's Textview_Suggestion.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvivik.R;

public class SuggestionArrayAdapter extends ArrayAdapter<String> {
    String[] items;
    int layoutResId;
    Context context;
    public SuggestionArrayAdapter(Context context, int layoutResourceId, String[] items) {
        super(context, layoutResourceId, items);
        this.layoutResId=layoutResourceId;
        this.context=context;
        this.items=items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row=convertView;
        // Any exception is printed and swallowed. The row is then returned as it stands, which is
        // null if convertView was null and inflation threw.
        try{
            if(row==null){
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row=inflater.inflate(layoutResId,null);
            }
            // The text comes from the array given to the super constructor, not from the items
            // field.
            String item=getItem(position);
            TextView txt=(TextView)row.findViewById(R.id.Textview_Suggestion);
            txt.setText(item);
        }
        catch (NullPointerException ne){
            ne.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return row;
    }
}
