// Stand-in for the Zoom SDK's MeetingService (not served here): joinMeetingWithParams checks the request
// and remembers it (getLastJoinParams/getLastJoinOptions) so a run can read what was asked; no meeting
// is joined.
package us.zoom.sdk;

import android.content.Context;

/**
 * A concrete class here, while the Zoom SDK declares MeetingService as an interface.
 */
public class MeetingService {
    public static final int MEETING_ERROR_SUCCESS = 0;
    public static final int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
    public static final int MEETING_ERROR_INVALID_ARGUMENTS = 99;

    private JoinMeetingParams lastJoinParams;
    private JoinMeetingOptions lastJoinOptions;

    /** Success for a meeting number of digits; the request is remembered either way. */
    public synchronized int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        lastJoinParams = params;
        lastJoinOptions = options;
        if (context == null || params == null) {
            return MEETING_ERROR_INVALID_ARGUMENTS;
        }
        String number = params.meetingNo == null ? "" : params.meetingNo.replace(" ", "");
        return number.matches("[0-9]{9,11}") ? MEETING_ERROR_SUCCESS : MEETING_ERROR_INCORRECT_MEETING_NUMBER;
    }

    public synchronized JoinMeetingParams getLastJoinParams() {
        return lastJoinParams;
    }

    public synchronized JoinMeetingOptions getLastJoinOptions() {
        return lastJoinOptions;
    }
}
