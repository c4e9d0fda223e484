package pk.com.renrovio.uwatch.networkhelper.requests;

/**
 * Body of UWatch/updatedeviceid. No code builds one yet, so it has no fields.
 */
public class Device {
}
