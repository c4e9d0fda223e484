/*
 * Shows a list of DetachNoticeQuery items as rows of the detach_notice_item layout, each with a
 * begin-to-end time range, its days of the week and an on/off switch. Row views are inflated only
 * when none is recycled, and their children are cached in a ViewHolder kept as the row's tag. When
 * the switch is flipped, the item's isopen is set to 1 or 0. A DetachNotice is then built from the
 * item's id, isopen, times and week and passed to the context's updateDetachNotice, so the context
 * must implement AlarmUpdateListner.
 */
package pk.com.renrovio.uwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.listener.AlarmUpdateListner;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNotice;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNoticeQuery;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;

public class DetachNoticeAdapter extends ArrayAdapter<DetachNoticeQuery> {
	
	List<DetachNoticeQuery> itemList;
	Context context;
	
	public static class ViewHolder{
		TextView timeTextView;
		TextView daysTextView;
		public Switch DetachNoticeSwitch; 
		
	}
	
	/**
	 * resourceID only reaches ArrayAdapter; rows come from detach_notice_item in newView.
	 */
	public DetachNoticeAdapter(Context context, List<DetachNoticeQuery> itemList, int resourceID){
		super(context,resourceID,itemList);
		this.itemList = itemList;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		final ViewHolder holder;
		int startTimeHour;
		int startTimeMinutes;
		int endTimeHour;
		int endTimeMinutes;
			
		
		if(convertView == null){
			convertView = newView(parent, position);
			holder = new ViewHolder();
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
			holder.daysTextView = (TextView) convertView.findViewById(R.id.days);
			holder.DetachNoticeSwitch = (Switch) convertView.findViewById(R.id.alarmSwitch);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DetachNoticeQuery detachNoticeQuery = getItem(position);
		

		// Begin and end times are each split into hours and minutes so both ends of the range are
		// formatted the same way.
		startTimeHour = AppUtil.getHours(detachNoticeQuery.getBeginTime());
		startTimeMinutes = AppUtil.getMinutes(detachNoticeQuery.getBeginTime());
		
		endTimeHour = AppUtil.getHours(detachNoticeQuery.getEndTime());
		endTimeMinutes = AppUtil.getMinutes(detachNoticeQuery.getEndTime());
				
		holder.timeTextView.setText(DateUtil.formateDateToHourMinuteAMpM(startTimeHour, startTimeMinutes));
		
		// This range text is what the row finally shows: the begin and end times joined by a
		// spaced hyphen.
		holder.timeTextView.setText( DateUtil.formateDateToHourMinuteAMpM(startTimeHour, startTimeMinutes)+" - "+DateUtil.formateDateToHourMinuteAMpM(endTimeHour, endTimeMinutes));
		holder.daysTextView.setText(AppUtil.getDaysOfWeekDisplay(detachNoticeQuery.getWeek(), context));

		// An isopen of 1 means enabled, and anything else shows the
		// switch off. A recycled row's old listener is dropped first, so setting the state sends nothing.
		holder.DetachNoticeSwitch.setOnCheckedChangeListener(null);
		if(detachNoticeQuery.getIsopen() == 1)
			holder.DetachNoticeSwitch.setChecked(true);
		else
			holder.DetachNoticeSwitch.setChecked(false);
		
		
		// Tagging the switch with the current item lets the listener find which notice a recycled
		// row now shows.
		holder.DetachNoticeSwitch .setTag(detachNoticeQuery);
		
		holder.DetachNoticeSwitch .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				DetachNoticeQuery updateDetachNotice = (DetachNoticeQuery)buttonView.getTag();
				if(isChecked == true)
					updateDetachNotice.setIsopen(1);
				else
					updateDetachNotice.setIsopen(0);
				
				// The update sent out is a new DetachNotice, not the query item; it copies isopen
				// after the change above, so the new switch state goes with it.
				DetachNotice detachNotice =    new DetachNotice(updateDetachNotice.getDetachId(),
						updateDetachNotice.getIsopen(),
						 updateDetachNotice.getBeginTime(),
								 updateDetachNotice.getEndTime(), 
								 updateDetachNotice.getWeek());
				((AlarmUpdateListner)context).updateDetachNotice(detachNotice);
				
					
			}
		});

		return convertView;
		
	}
	
	private View newView(ViewGroup parent, int position) {
		  return LayoutInflater.from(context).inflate(R.layout.detach_notice_item, parent, false);
		}

}
