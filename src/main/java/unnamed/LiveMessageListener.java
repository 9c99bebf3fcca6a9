/*
 * Declares the callbacks for events from a live stream message connection and a do-nothing
 * implementation of them. Some callbacks take no argument, two take plain values, and the rest
 * each receive one parsed message object of the type in their signature. EmptyLiveMessageListener
 * gives every method an empty body, so a caller can subclass it and override only the events it
 * handles instead of implementing the whole interface.
 */
package unnamed;

import com.kuaishou.livestream.message.nano.LiveFansGroupMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

public interface LiveMessageListener {
    /**
     * Each message callback receives the parsed message object of the type in its signature; this
     * interface declares no default methods, so any direct implementer must write a body for every
     * one of them.
     */
    void onAddToMusicStation(LiveStreamMessages.SCLiveStreamAddToMusicStation message);

    void onArrowRedPackFeed(LiveStreamMessages.SCCurrentArrowRedPackFeed message);

    void onAuthorPause(LiveStreamMessages.SCAuthorPause message);

    void onAuthorPushTrafficZero(LiveStreamMessages.SCAuthorPushTrafficZero message);

    void onAuthorResume(LiveStreamMessages.SCAuthorResume message);

    /**
     * Implements every method of the interface, 34 in all, with an empty body. Because the
     * interface has no default methods, extending this class is the only way shown here to handle
     * a few events without writing out the rest.
     */
    public static class EmptyLiveMessageListener implements LiveMessageListener {
        /**
         * Every override below drops its event and any message it gets, so a subclass that
         * overrides one need not call super and loses nothing by skipping it.
         */
        @Override
        public void onClosed() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onKicked() {
        }

        @Override
        public void onReconnected() {
        }

        @Override
        public void onReconnecting() {
        }

        @Override
        public void onLiveStarted() {
        }

        @Override
        public void onLiveEnded() {
        }

        /**
         * Both values are ignored here; a subclass that needs the timed text must override this
         * method.
         */
        @Override
        public void onTextTimed(String text, long time) {
        }

        @Override
        public void onWishListOpened(LiveStreamMessages.SCWishListOpened message) {
        }

        @Override
        public void onWishListClosed(LiveStreamMessages.SCWishListClosed message) {
        }

        @Override
        public void onWatchingList(LiveStreamMessages.SCLiveWatchingList message) {
        }

        @Override
        public void onVoipSignal(LiveStreamMessages.SCVoipSignal message) {
        }

        @Override
        public void onSuspectedViolation(LiveStreamMessages.SCSuspectedViolation message) {
        }

        @Override
        public void onTimeUpdate(long time) {
        }

        @Override
        public void onRemoveFromMusicStation(LiveStreamMessages.SCLiveStreamRemoveFromMusicStation message) {
        }

        @Override
        public void onAddToMusicStation(LiveStreamMessages.SCLiveStreamAddToMusicStation message) {
        }

        @Override
        public void onFansTopOpened(LiveStreamMessages.SCLiveFansTopOpened message) {
        }

        @Override
        public void onFansTopClosed(LiveStreamMessages.SCLiveFansTopClosed message) {
        }

        @Override
        public void onDistrictRankInfo(LiveStreamMessages.SCLiveDistrictRankInfo message) {
        }

        @Override
        public void onDistrictRankClosed(LiveStreamMessages.SCLiveDistrictRankClosed message) {
        }

        @Override
        public void onLiveChatReady(LiveStreamMessages.SCLiveChatReady message) {
        }

        @Override
        public void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall message) {
        }

        @Override
        public void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected message) {
        }

        @Override
        public void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted message) {
        }

        @Override
        public void onLiveChatCall(LiveStreamMessages.SCLiveChatCall message) {
        }

        @Override
        public void onFeedPush(LiveStreamMessages.SCFeedPush message) {
        }

        @Override
        public void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck message) {
        }

        @Override
        public void onRedPackFeed(LiveStreamMessages.SCCurrentRedPackFeed message) {
        }

        @Override
        public void onArrowRedPackFeed(LiveStreamMessages.SCCurrentArrowRedPackFeed message) {
        }

        @Override
        public void onAuthorResume(LiveStreamMessages.SCAuthorResume message) {
        }

        @Override
        public void onAuthorPushTrafficZero(LiveStreamMessages.SCAuthorPushTrafficZero message) {
        }

        @Override
        public void onAuthorPause(LiveStreamMessages.SCAuthorPause message) {
        }

        @Override
        public void onAssistantStatus(LiveStreamMessages.SCAssistantStatus message) {
        }

        @Override
        public void onFansGroupStatusChanged(LiveFansGroupMessages.SCLiveFansGroupStatusChanged message) {
        }
    }

    /**
     * The callbacks from here on are declared in alphabetical order, while the five above them are
     * not, so a new callback can be placed anywhere as long as EmptyLiveMessageListener gains a
     * matching empty override.
     */
    void onAssistantStatus(LiveStreamMessages.SCAssistantStatus message);

    /**
     * The no-argument callbacks, such as this one, onKicked and onPaused, carry no payload: a
     * listener learns only that the event happened.
     */
    void onClosed();

    void onDistrictRankClosed(LiveStreamMessages.SCLiveDistrictRankClosed message);

    void onDistrictRankInfo(LiveStreamMessages.SCLiveDistrictRankInfo message);

    void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck message);

    /**
     * The only callback whose message type comes from LiveFansGroupMessages rather than
     * LiveStreamMessages.
     */
    void onFansGroupStatusChanged(LiveFansGroupMessages.SCLiveFansGroupStatusChanged message);

    void onFansTopClosed(LiveStreamMessages.SCLiveFansTopClosed message);

    void onFansTopOpened(LiveStreamMessages.SCLiveFansTopOpened message);

    void onFeedPush(LiveStreamMessages.SCFeedPush message);

    void onKicked();

    void onLiveChatCall(LiveStreamMessages.SCLiveChatCall message);

    void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted message);

    void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected message);

    void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall message);

    void onLiveChatReady(LiveStreamMessages.SCLiveChatReady message);

    void onLiveEnded();

    void onLiveStarted();

    void onPaused();

    void onReconnected();

    void onReconnecting();

    void onRedPackFeed(LiveStreamMessages.SCCurrentRedPackFeed message);

    void onRemoveFromMusicStation(LiveStreamMessages.SCLiveStreamRemoveFromMusicStation message);

    void onSuspectedViolation(LiveStreamMessages.SCSuspectedViolation message);

    /**
     * Carries plain values instead of a message object: a string paired with a long.
     */
    void onTextTimed(String text, long time);

    /**
     * Carries just a long, with no text or message attached.
     */
    void onTimeUpdate(long time);

    void onVoipSignal(LiveStreamMessages.SCVoipSignal message);

    void onWatchingList(LiveStreamMessages.SCLiveWatchingList message);

    void onWishListClosed(LiveStreamMessages.SCWishListClosed message);

    void onWishListOpened(LiveStreamMessages.SCWishListOpened message);
}
