/*
 * Supplies one row per CategoryItem to a list view, reusing an inflated row when the list offers
 * one. Each row shows the category name, and tapping the name reports that category's id, code and
 * name to the listener given at construction.
 */
package adapters;

import Common.MyTextView_Regular;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvivik.R;

import category.CategoryItem;
import listeners.CategoryClickListener;

import java.util.List;

public class CategoryAdapter extends BaseAdapter{
	
	private List<CategoryItem> categories;
	private Context context;
	private CategoryClickListener listener;
	
	public CategoryAdapter(Context context,List<CategoryItem> categories,CategoryClickListener listener) {	
		this.context=context;
		this.categories=categories;
		this.listener=listener;
	}

	public int getCount() {
		return categories.size();
	}

	public Object getItem(int position) {		
		return categories.get(position);
	}

	public long getItemId(int position) {		
		// The id is the first index holding an equal item, so it matches the position unless the
		// list contains equal entries.
		return categories.indexOf(getItem(position));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflate only when no recycled row is offered; a reused row keeps its old views and gets
		// fresh text and a new click listener below, so it never reports the category it showed
		// before.
		if(convertView==null)
		{
			LayoutInflater mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.category_popup_lay, null);	
		}
		final CategoryItem item=categories.get(position);
		final String categoryId=item.getCategoryId();
		final String code=item.getCategoryCode();
		final String name=item.getCategoryName();
		
		LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.LinearLayout_MainLay);
		
		final MyTextView_Regular text=(MyTextView_Regular)convertView.findViewById(R.id.MyTextView_Regular_Cat_Name);
		text.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {	
				listener.onCategoryClick(categoryId,code,name);				
			}
		});
		
		if(position%2==0)
		 {
			layout.setBackgroundResource(R.color.cat_color);
		 }
		 else
		 {
			layout.setBackgroundResource(R.color.cat_color);
		 }
				
		text.setText(name);
		
		return convertView;		
	}

}
