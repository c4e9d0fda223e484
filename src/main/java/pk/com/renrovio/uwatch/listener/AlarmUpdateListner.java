/*
 * Callback contract for passing an edited Alarm or DetachNotice to whoever implements it; neither
 * method returns anything.
 */
package pk.com.renrovio.uwatch.listener;

import pk.com.renrovio.uwatch.networkhelper.responses.Alarm;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNotice;

public interface AlarmUpdateListner {

    void updateAlarm(Alarm alarm);

    void updateDetachNotice(DetachNotice detachNotice);

}
