/*
 * Declares each message type as an empty class that extends only Object, unlike nano-protobuf's
 * generated messages, which extend MessageNano and carry public fields and a parseFrom method.
 */
package com.kuaishou.livestream.message.nano;

/**
 * Stand-in for Kuaishou's live-stream messages (nano-protobuf classes, not served): the message
 * types the app's listener names. It reads no field of them.
 */
public final class LiveStreamMessages {
    public static class SCLiveStreamAddToMusicStation {}
    public static class SCLiveStreamRemoveFromMusicStation {}
    public static class SCCurrentArrowRedPackFeed {}
    public static class SCCurrentRedPackFeed {}
    public static class SCAuthorPause {}
    public static class SCAuthorPushTrafficZero {}
    public static class SCAuthorResume {}
    public static class SCAssistantStatus {}
    public static class SCLiveDistrictRankClosed {}
    public static class SCLiveDistrictRankInfo {}
    public static class SCEnterRoomAck {}
    public static class SCLiveFansTopClosed {}
    public static class SCLiveFansTopOpened {}
    public static class SCFeedPush {}
    public static class SCLiveChatCall {}
    public static class SCLiveChatCallAccepted {}
    public static class SCLiveChatCallRejected {}
    public static class SCLiveChatGuestEndCall {}
    public static class SCLiveChatReady {}
    public static class SCSuspectedViolation {}
    public static class SCVoipSignal {}
    public static class SCLiveWatchingList {}
    public static class SCWishListClosed {}
    public static class SCWishListOpened {}
}
