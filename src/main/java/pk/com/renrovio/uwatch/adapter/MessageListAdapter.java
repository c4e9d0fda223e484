/*
 * Shows a list of WatchNotifications as rows of the message_item layout, each with a title, an
 * icon, a time and a message. getView picks the content by comparing the notification's itype with
 * four AppConstants values: subway fence, SOS, low battery and detached. Fence entries are further
 * split by the action type in their sdata into enter and exit, and both name the fence. Row views
 * are inflated only when none is recycled, and their children are cached in a ViewHolder stored as
 * the row's tag.
 */
package pk.com.renrovio.uwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.networkhelper.responses.WatchNotifications;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;

public class MessageListAdapter extends ArrayAdapter<WatchNotifications> {

	List<WatchNotifications> itemList;
	Context context;

	public static class ViewHolder {
		TextView nameTextView;
		TextView time;
		public ImageView notifyImage;

		public TextView message;
		public TextView arrow;

	}

	/**
	 * resourceID only goes to ArrayAdapter; rows come from message_item in newView.
	 */
	public MessageListAdapter(Context context, List<WatchNotifications> itemList, int resourceID) {
		super(context, resourceID, itemList);
		this.itemList = itemList;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = newView(parent, position);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.messageTitle);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.message = (TextView) convertView.findViewById(R.id.message_desc);
			holder.notifyImage = (ImageView) convertView.findViewById(R.id.notify_image);
			holder.arrow = (TextView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This holds any notification type, not only fence events.
		WatchNotifications notification = getItem(position);

		// Types are checked in order with equals on itype, so itype must not be null or a
		// NullPointerException is thrown.
		if (notification.getItype().equals(AppConstants.ITYPE_PUSH_SUBWAY_FENCE)) {

			// Fence and SOS rows show the arrow; low-battery and detach rows hide it with GONE,
			// which also frees its space in the layout.
			holder.arrow.setVisibility(View.VISIBLE);
			// The action type arrives as a string and is parsed to an int for the switch; a
			// non-numeric value throws NumberFormatException.
			switch (Integer.parseInt(notification.getSdata().getActiontype())) {
				case AppConstants.ACTION_TYPE_ENER:
					holder.nameTextView.setText(context.getString(R.string.ener_alert));
					holder.notifyImage.setImageResource(R.drawable.arrow_inn);
					// ntime is a string holding a long, parsed before DateUtil formats it for the
					// alert.
					holder.time.setText(DateUtil.formateLongToShowDateAlert(Long.parseLong(notification.getNtime())));
					// The message is built from AppUtil.getTerminalName, a fixed phrase and the
					// fence name from sdata.
					holder.message.setText(AppUtil.getTerminalName() + " Enters Geo Fence " + notification.getSdata().getFencename());
					break;
				case AppConstants.ACTION_TYPE_EXIT:
					holder.nameTextView.setText(context.getString(R.string.exit_alert));
					holder.notifyImage.setImageResource(R.drawable.arrow_out);
					holder.time.setText(DateUtil.formateLongToShowDateAlert(Long.parseLong(notification.getNtime())));
					holder.message.setText(AppUtil.getTerminalName() + " Exits Geo Fence  " + notification.getSdata().getFencename());
					break;

				default:
					break;
			}
		} else if (notification.getItype().equals(AppConstants.ITYPE_PUSH_SOS)) {

			holder.arrow.setVisibility(View.VISIBLE);
			// SOS, low-battery and detach rows take fixed title and message strings from
			// resources; only the time comes from the notification.
			holder.nameTextView.setText(context.getString(R.string.sos_alarm));
			holder.notifyImage.setImageResource(R.drawable.sos);
			holder.time.setText(DateUtil.formateLongToShowDateAlert(Long.parseLong(notification.getNtime())));
			holder.message.setText(context.getString(R.string.msg_sos_alarm));

		} else
			if (notification.getItype().equals(AppConstants.ITYPE_PUSH_LOWBAT)) {

				holder.arrow.setVisibility(View.GONE);

				holder.nameTextView.setText(context.getString(R.string.low_battery_alert));
				holder.notifyImage.setImageResource(R.drawable.battery_status);
				holder.time.setText(DateUtil.formateLongToShowDateAlert(Long.parseLong(notification.getNtime())));
				holder.message.setText(context.getString(R.string.msg_low_battery_alert));
			} else if (notification.getItype().equals(AppConstants.ITYPE_PUSH_DETATCHED)) {

				holder.arrow.setVisibility(View.GONE);

				holder.nameTextView.setText(context.getString(R.string.detach_notic));
				holder.notifyImage.setImageResource(R.drawable.watch_icon_detach);
				holder.time.setText(DateUtil.formateLongToShowDateAlert(Long.parseLong(notification.getNtime())));
				holder.message.setText(context.getString(R.string.msg_detach_notice));

			}

		return convertView;

	}

	private View newView(ViewGroup parent, int position) {
		return LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
	}

}
