/*
 * Shows a list of Alarm objects as rows of the alarm_item layout, each with the alarm's time, its
 * days of the week and an on/off switch. getView inflates a row only when no recycled view is
 * passed in, keeps the row's child views in a ViewHolder stored as the row's tag, and then fills
 * them from the item at that position. Flipping the switch sets the alarm's isopen to 1 or 0 and
 * hands the alarm to the context, which must implement AlarmUpdateListner or the cast throws
 * ClassCastException.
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
import pk.com.renrovio.uwatch.networkhelper.responses.Alarm;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;

public class AlarmAdapter extends ArrayAdapter<Alarm> {

	List<Alarm> itemList;
	Context context;

	public static class ViewHolder {
		TextView timeTextView;
		TextView daysTextView;
		public Switch alarmSwitch;

	}

	/**
	 * resourceID goes only to ArrayAdapter; this getView inflates rows from alarm_item instead.
	 */
	public AlarmAdapter(Context context, List<Alarm> itemList, int resourceID) {
		super(context, resourceID, itemList);
		this.itemList = itemList;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		int startTimeHour;
		int startTimeMinutes;

		if (convertView == null) {
			convertView = newView(parent, position);
			holder = new ViewHolder();
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
			holder.daysTextView = (TextView) convertView.findViewById(R.id.days);

			holder.alarmSwitch = (Switch) convertView.findViewById(R.id.alarmSwitch);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		Alarm alarm = getItem(position);

		// Hours and minutes both come from the same time value, and DetachUtil-style formatting is
		// left to DateUtil, which turns the pair into the shown text.
		startTimeHour = AppUtil.getHours(alarm.getTime());
		startTimeMinutes = AppUtil.getMinutes(alarm.getTime());

		holder.timeTextView.setText(DateUtil.formateDateToHourMinuteAMpM(startTimeHour, startTimeMinutes));
		holder.daysTextView.setText(AppUtil.getDaysOfWeekDisplay(alarm.getWeek(), context));

		// An isopen value of 1 means the alarm is on. Any other value shows the switch off.
		// A recycled row's old listener is dropped first, so setting the state sends nothing.
		holder.alarmSwitch.setOnCheckedChangeListener(null);
		if (alarm.getIsopen() == 1)
			holder.alarmSwitch.setChecked(true);
		else
			holder.alarmSwitch.setChecked(false);

		// The tag is reset on every bind, so a recycled switch always refers to the alarm now
		// shown in its row.
		holder.alarmSwitch.setTag(alarm);

		holder.alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				Alarm updateAlarm = (Alarm) buttonView.getTag();
				if (isChecked == true)
					updateAlarm.setIsopen(1);
				else
					updateAlarm.setIsopen(0);
				
				((AlarmUpdateListner) context).updateAlarm(updateAlarm);

			}
		});

		return convertView;

	}

	private View newView(ViewGroup parent, int position) {
		return LayoutInflater.from(context).inflate(R.layout.alarm_item, parent, false);
	}

}
