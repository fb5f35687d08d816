// Stand-in for the Zoom SDK's JoinMeetingParams (not served here): who joins which meeting.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String password;
}
