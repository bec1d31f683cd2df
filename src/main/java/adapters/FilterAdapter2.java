/*
 * Lists filter options with a checkbox each and keeps their checked state in
 * Find_Doc_Screen.selectedFilters, a static collection of filter ids shared with that screen. On
 * every bind the box is set from that collection, and both a tap on the row and a tap on the box
 * change the box and the collection together.
 */
package adapters;

import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivik.Find_Doc_Screen;
import com.syvivik.R;
import com.rey.material.widget.CheckBox;

import speciality.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter2 extends BaseAdapter {
	Context context;
	private List<FilterItem> filters=new ArrayList<>();
	
	public FilterAdapter2(Context context,List<FilterItem> filters) {
		System.out.println("rowItem :"+filters.size());
		this.context=context;
		this.filters=filters;
	}
	
	public int getCount() {
		return filters.size();		
	}

	public Object getItem(int position) {
		return filters.get(position);
	}

	public long getItemId(int position) {
		return filters.indexOf(getItem(position));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		
		if(convertView==null)
		{
			LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.filter_lay, null);	
		}
		
		final FilterItem filter=filters.get(position);
		String filterId=filter.getId();
		String filterName=filter.getName();
		
		final CheckBox box=(CheckBox)convertView
				.findViewById(R.id.CheckBox_SelectProduct);
		// The box is set on every bind, not just on inflation, so a recycled row never shows the
		// previous filter's state.
		if(Find_Doc_Screen.selectedFilters.contains(filterId))
		{
			box.setChecked(true);
		}
		else
		{
			box.setChecked(false);
		}
		TextView text=(MyTextView_Regular)convertView
				.findViewById(R.id.MyTextView_Regular_Value);
		
		LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.LinearLayout_MainLay);
		layout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A row tap flips the box itself, then removes the id when unchecking or adds it
				// when checking.
				if(box.isChecked())
				{
					box.setChecked(false);
					if(Find_Doc_Screen.selectedFilters.contains(filter.getId()))
					{
						Find_Doc_Screen.selectedFilters.remove(filter.getId());
					}
				}
				else
				{
					box.setChecked(true);
					Find_Doc_Screen.selectedFilters.add(filter.getId());
				}
			}
		});
		
		
		box.setOnClickListener( new View.OnClickListener() {			
			public void onClick(View view) {
				
				// Here the box has already toggled from the click, so its new state decides
				// whether the id is added or removed.
				if(box.isChecked())
				{
					Find_Doc_Screen.selectedFilters.add(filter.getId());
				}
				else
				{
					if(Find_Doc_Screen.selectedFilters.contains(filter.getId()))
					{
						Find_Doc_Screen.selectedFilters.remove(filter.getId());
					}
				}					
			}
		});

		text.setText(filterName);		
				
		return convertView;
	}

}
