/*
 * Transaction body of an authorize request; Gson serializes each field under its exact capitalised
 * name, so renaming a field changes its JSON key. Every setter returns this, so the whole body can
 * be built in one chained expression.
 */
package milenial.stone.contract;

public class TransactionContract {
    /**
     * Whole cents; in the tests a valor of 25.90 arrives here as 2590.
     */
    int                 Amount;
    boolean             CaptureTransaction;
    String              InitiatorTransactionKey, Type;
    InstallmentContract InstallmentContract;

    public TransactionContract setAmount(int value){                    Amount = value;return this;                 }
    public TransactionContract setCaptureTransaction(boolean value){    CaptureTransaction = value;return this;     }
    public TransactionContract setInitiatorTransactionKey(String value){InitiatorTransactionKey = value;return this;}
    public TransactionContract setType(String value){                   Type = value;return this;                   }
    public TransactionContract setInstallmentContract(InstallmentContract value){ InstallmentContract = value;return this; }
}
