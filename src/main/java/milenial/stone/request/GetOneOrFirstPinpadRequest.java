/*
 * Body posted to /getoneorfirstpinpad: store code, language, the pinpad's port name (such as COM3)
 * and optional display messages. Gson leaves out fields that are still null, and the setters
 * return this.
 */
package milenial.stone.request;

public class GetOneOrFirstPinpadRequest {
    String                  Language, PinpadPortName, StoneCode;
    PinpadMessagesRequest   PinpadMessages;

    public GetOneOrFirstPinpadRequest setLanguage(String value){        Language = value;return this;       }
    public GetOneOrFirstPinpadRequest setPinpadPortName(String value){  PinpadPortName = value;return this; }
    public GetOneOrFirstPinpadRequest setStoneCode(String value){       StoneCode = value;return this;      }
    public GetOneOrFirstPinpadRequest setPinpadMessages(PinpadMessagesRequest value){ PinpadMessages = value;return this; }
}
