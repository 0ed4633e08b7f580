/*
 * Top-level body posted to /authorize: request key, store code, language, the pinpad authorizer
 * holding a SaleAffiliationKey, and the transaction. Fields keep their JSON key names, and the
 * setters chain.
 */
package milenial.stone.request;

import milenial.stone.contract.CardPaymentAuthorizerContract;
import milenial.stone.contract.TransactionContract;

public class AuthorizeRequest {
    String                          RequestKey, StoneCode, Language;
    CardPaymentAuthorizerContract   CardPaymentAuthorizer;
    TransactionContract             Transaction;

    public AuthorizeRequest setRequestKey(String value){ RequestKey = value;return this;    }
    /**
     * setStoneConde fills StoneCode, which is the name written to the JSON.
     */
    public AuthorizeRequest setStoneConde(String value){ StoneCode = value;return this;     }
    public AuthorizeRequest setLanguage(String value){   Language = value;return this;      }
    public AuthorizeRequest setCardPaymentAuthorizer(CardPaymentAuthorizerContract value){ CardPaymentAuthorizer = value;return this; }
    public AuthorizeRequest setTransaction(TransactionContract value){ Transaction = value;return this; }
}
