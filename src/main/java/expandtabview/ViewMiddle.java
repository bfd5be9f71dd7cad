/*
 * City picker list. On construction it requests ServerMutualConfig.BusinessCityList, fills
 * cityNames and a name-to-id map from the "data" array, then refreshes the list. Tapping a row
 * passes the city name to the OnSelectListener; the id for that name is looked up through
 * getCityIDs.
 */
package expandtabview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.pellarel.network.ServerMutualConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表，来自 BusinessCityList
 */
public class ViewMiddle extends LinearLayout {
	/**
	 * Backs the ArrayAdapter directly, so adding to it and then calling notifyDataSetChanged
	 * updates the list.
	 */
	private ArrayList<String> cityNames = new ArrayList<String>();
	/**
	 * Keyed by name: two cities with the same name keep the later id, while both names still
	 * appear in the list.
	 */
	private HashMap<String, String> cityIDs = new HashMap<String, String>();
	private ArrayAdapter<String> adapter;
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		/**
		 * Receives the tapped city name, not its id.
		 */
		void getValue(String showText);
	}

	public ViewMiddle(Context context) {
		super(context);
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cityNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnSelectListener != null) {
					// position indexes cityNames directly because this list has no header.
					mOnSelectListener.getValue(cityNames.get(position));
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The request starts in the constructor, so the list stays empty until the reply arrives.
		// Only onSuccess is overridden here.
		AbHttpUtil.getInstance(context).get(ServerMutualConfig.BusinessCityList, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// A missing key raises JSONException and stops parsing; names added before it
					// remain in cityNames.
					JSONArray data = new JSONObject(content).getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						String name = data.getJSONObject(i).getString("city_name");
						cityNames.add(name);
						cityIDs.put(name, data.getJSONObject(i).getString("city_id"));
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mOnSelectListener = listener;
	}

	/**
	 * Returns the live map, filled asynchronously; it is empty if read before the reply.
	 */
	public HashMap<String, String> getCityIDs() {
		return cityIDs;
	}
}
