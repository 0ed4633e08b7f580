/*
 * Texts for the pinpad display, nested as PinpadMessages inside the pinpad request. Each of the
 * seven fields is a plain String written under its exact name; any field left unset stays null and
 * is omitted from the JSON under Gson's default settings. The setters return this, so all of them
 * can be set in one chain.
 */
package milenial.stone.request;

public class PinpadMessagesRequest {
    String MainLabel, ApprovedMessage, DeclinedMessage, CreditLabel, DebitLabel, InitializationMessage, ProcessingMessage;

    public PinpadMessagesRequest setMainLabel(String value){            MainLabel = value;return this;              }
    public PinpadMessagesRequest setApprovedMessage(String value){      ApprovedMessage = value;return this;        }
    public PinpadMessagesRequest setDeclinedMessage(String value){      DeclinedMessage = value;return this;        }
    public PinpadMessagesRequest setCreditLabel(String value){          CreditLabel = value;return this;            }
    public PinpadMessagesRequest setDebitLabel(String value){           DebitLabel = value;return this;             }
    public PinpadMessagesRequest setInitializationMessage(String value){InitializationMessage = value;return this;  }
    public PinpadMessagesRequest setProcessingMessage(String value){    ProcessingMessage = value;return this;      }
}
