/*
 * TEF payment request as Gson reads it from JSON, with helpers that turn its text fields into an
 * installment count, an amount in cents and a payment type name.
 */
package model.api;

import java.math.BigDecimal;

//TRANSACAO TEF COMO VEM NO JSON
public class TransacaoTefRequest {
    /**
     * parcela and valor arrive as strings; valor must parse as a BigDecimal, and intValue after
     * moving two places drops any further digits ("25.905" gives 2590) and wraps above the int
     * range.
     */
    String      id_transacao_tef, id_transacao, parcela, valor;
    int         id_lib_transacao_tef_fluxo, id_tipo_pg;
    boolean     status_comunicacao;

    public String getId_transacao_tef(){        return id_transacao_tef;            }
    public String getId_transacao(){            return id_transacao;                }
    public int getId_lib_transacao_tef_fluxo(){ return id_lib_transacao_tef_fluxo;  }
    public int getId_tipo_pg(){                 return id_tipo_pg;                  }
    public String getParcela(){                 return parcela;                     }
    public String getValor(){                   return valor;                       }
    public boolean isStatus_comunicacao(){      return status_comunicacao;          }

    /**
     * A parcela of "3" gives 3; null or non-numeric text throws NumberFormatException.
     */
    public int getParcelaInt(){ return Integer.parseInt(parcela); }

    //VALOR EM CENTAVOS PARA A STONE ("25.90" = 2590)
    public int getStoneValor(){ return new BigDecimal(valor).movePointRight(2).intValue(); }

    //2 = CARTAO DE CREDITO, 3 = CARTAO DE DEBITO
    public String getStoneTipoPagamento(){
        switch(id_tipo_pg){
            case 2:  return "Credit";
            case 3:  return "Debit";
            default: return null;
        }
    }
}
