// Stand-in for the Zoom SDK's JoinMeetingOptions (not served here): the meeting screen options the app sets.
package us.zoom.sdk;

public class JoinMeetingOptions {
    public boolean no_driving_mode;
    public boolean no_invite;
    public int meeting_views_options;
}
