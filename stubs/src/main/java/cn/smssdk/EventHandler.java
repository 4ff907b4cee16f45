package cn.smssdk;

/**
 * STAND-IN for the SMS verification SDK's callback (see SMSSDK): told after each SDK event.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
