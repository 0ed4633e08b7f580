/*
 * One OperationErrors entry; Message holds the error text.
 */
package milenial.stone.response;

public class ErrorReport {
    String Message;

    public String getMessage(){ return Message; }
}
