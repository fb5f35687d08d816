// Stand-in for the Zoom SDK's ZoomSDK (us.zoom.sdk, which no registry here serves): the entry point,
// holding the one MeetingService. No meeting service is rebuilt here.
package us.zoom.sdk;

public class ZoomSDK {
    private static ZoomSDK instance;
    private final MeetingService meetingService = new MeetingService();

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /**
     * This stub always returns the service, unlike the real SDK, which gives null before
     * initialization.
     */
    public MeetingService getMeetingService() {
        return meetingService;
    }
}
