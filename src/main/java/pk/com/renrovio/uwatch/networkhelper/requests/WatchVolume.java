/*
 * Volume request: the GetTerminal keys plus ring and call, taken from WatchRingVolume and
 * WatchCallVolume.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

import com.google.gson.annotations.SerializedName;

public class WatchVolume extends GetTerminal {

    @SerializedName("ring")
    Integer WatchRingVolume;

    /**
     * Uses the four-argument super constructor, so smsopen is never set here. Because the volumes
     * are boxed Integers, passing null drops that key from the JSON rather than sending 0.
     */
    public WatchVolume(String terminalid, String userkey,String userid , String userterminalid, Integer watchRingVolume, Integer watchCallVolume) {
        super(terminalid, userkey,userid,userterminalid);
        WatchRingVolume = watchRingVolume;
        WatchCallVolume = watchCallVolume;
    }

    @SerializedName("call")
    Integer WatchCallVolume;

    public Integer getWatchRingVolume() {
        return WatchRingVolume;
    }

    public void setWatchRingVolume(Integer watchRingVolume) {
        WatchRingVolume = watchRingVolume;
    }

    public Integer getWatchCallVolume() {
        return WatchCallVolume;
    }

    public void setWatchCallVolume(Integer watchCallVolume) {
        WatchCallVolume = watchCallVolume;
    }
}
