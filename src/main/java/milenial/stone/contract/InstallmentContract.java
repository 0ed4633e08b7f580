/*
 * Installment data sent with a transaction; Gson writes Type and Number under these exact names.
 */
package milenial.stone.contract;

public class InstallmentContract {
    String  Type;
    int     Number;

    public InstallmentContract setType(String value){   Type = value;return this;   }
    public InstallmentContract setNumber(int value){    Number = value;return this; }
}
