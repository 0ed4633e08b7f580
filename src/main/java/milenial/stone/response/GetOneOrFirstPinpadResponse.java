/*
 * Answer from /getoneorfirstpinpad as Gson reads it: a Failure flag, the OperationErrors messages
 * and the CardPaymentAuthorizer with its key. Keys missing from the JSON leave Failure false and
 * the objects null.
 */
package milenial.stone.response;

import java.util.List;

import milenial.stone.contract.CardPaymentAuthorizerContract;

public class GetOneOrFirstPinpadResponse {
    boolean                         Failure;
    List<ErrorReport>               OperationErrors;
    CardPaymentAuthorizerContract   CardPaymentAuthorizer;

    public boolean getFailure(){                                    return Failure;                 }
    public List<ErrorReport> getOperationErrors(){                  return OperationErrors;         }
    public CardPaymentAuthorizerContract getCardPaymentAuthorizer(){return CardPaymentAuthorizer;   }
}
