/*
 * Shows a list of GeoFence items as rows of the fence_item layout, with the fence's name, its size
 * and an address. AppUtil parses the fence description string in one of two ways. For a circle it
 * gives a radius and a centre. For a rectangle it gives corners: the distances between them form a
 * width and a length, and corners 1 and 3 give the centre through AppUtil. That centre is then
 * passed with the row's address TextView to AppUtil.getAddressFromLatLng.
 */
package pk.com.renrovio.uwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.entity.FenceDetail;
import pk.com.renrovio.uwatch.networkhelper.responses.GeoFence;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.FenceDetailRectangle;

public class FenceListAdapter extends ArrayAdapter<GeoFence> {
	
	List<GeoFence> itemList;
	Context context;
	
	public static class ViewHolder{
		TextView nameTextView;
		TextView distanceTV;
		
		public TextView address;
		
	}
	
	/**
	 * resourceID is passed only to ArrayAdapter; rows are inflated from fence_item.
	 */
	public FenceListAdapter(Context context, List<GeoFence> itemList, int resourceID){
		super(context,resourceID,itemList);
		this.itemList = itemList;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		final ViewHolder holder;

		
		if(convertView == null){
			convertView = newView(parent, position);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.fenceNAme);
			
			holder.distanceTV = (TextView) convertView.findViewById(R.id.fenceDistance);
			
			holder.address =  (TextView) convertView.findViewById(R.id.address);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		GeoFence fence = getItem(position);
		

		holder.nameTextView.setText(fence.getFencingname());
		String distance;
		
		// Parsed for every fence, but only the circle branch reads it; rectangles are parsed again
		// with parseFenceDescRectangel.
		FenceDetail fenceDetail = AppUtil.parseFenceDesc(fence.getFencingdesc());
		 LatLng addressLatLng;
			
		// The fencing type is compared with the fence_type_circle integer resource; any other type
		// is handled as a rectangle.
		if(fence.getFencingtype() == context.getResources().getInteger(R.integer.fence_type_circle)){
			
			// For example, a parsed distance of 200 gives the radius prompt, a space, then "200m".
			distance = context.getString(R.string.prompt_radius) + " " + fenceDetail.getDistance()+"m";
			
			
			addressLatLng = new LatLng(AppUtil.parseLAtLng(AppUtil.parseFenceDesc(fence.getFencingdesc()).getLat()), AppUtil.parseLAtLng(AppUtil.parseFenceDesc(fence.getFencingdesc()).getLng()));
				
		}
		else{
			
			
			FenceDetailRectangle fenceDetailRectangle = AppUtil.parseFenceDescRectangel(fence.getFencingdesc());
			
			
				
			// The int cast drops the fraction, so 152.9 shows as 152. Width is the side from corner 1
			// to corner 2, Length the side from corner 2 to corner 3.
			int widthDistance = (int) AppUtil.distanceBetweenTwoLatLng(AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner1()), 
					AppUtil.parseLAtLng( fenceDetailRectangle.getLngCorner1()),
					AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner2()),
					AppUtil.parseLAtLng(fenceDetailRectangle.getLngCorner2()));
				
			int lengthDistance = (int) AppUtil.distanceBetweenTwoLatLng(AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner2()),
					AppUtil.parseLAtLng(fenceDetailRectangle.getLngCorner2()),
					AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner3()),
					AppUtil.parseLAtLng(fenceDetailRectangle.getLngCorner3()));
				
				// With sides of 152 and 98 the text is "Width 152m" on one line and "Length 98m"
				// on the next.
				distance = "Width "+widthDistance+"m\n"+"Length "+lengthDistance+"m" ;
						
			// Opposite corners 1 and 3 are passed to getCenerLatLng, which gives the point used to
			// look up the address.
			addressLatLng = AppUtil.getCenerLatLng(
					AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner1()), 
					AppUtil.parseLAtLng(fenceDetailRectangle.getLngCorner1()), 
					AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner3()), 
					AppUtil.parseLAtLng(fenceDetailRectangle.getLngCorner3()));
				
			
		}
		
		holder.distanceTV.setText(distance);
		
		AppUtil.getAddressFromLatLng(context, addressLatLng, holder.address);
		
		return convertView;
		
	}
	
	private View newView(ViewGroup parent, int position) {
		  return LayoutInflater.from(context).inflate(R.layout.fence_item, parent, false);
		}
	
	

}
