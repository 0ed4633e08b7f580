/*
 * Result of one TEF transaction: the request's identifiers, an operator message and the raw
 * Microtef AuthorizeResponse, each filled by its own setter. ServiceTefStoneTest reads getRetorno
 * keys spelled like these fields (id_transacao_tef, msg_operador, authorizeResponse).
 */
package model.api;

import milenial.stone.response.AuthorizeResponse;

//RETORNO DA TRANSACAO TEF NA STONE
public class TransacaoTefStoneResponse {
    String              id_transacao_tef, id_transacao, parcela, valor, msg_operador;
    int                 id_lib_transacao_tef_fluxo, id_tipo_pg;
    AuthorizeResponse   authorizeResponse;

    public void setId_transacao_tef(String value){          id_transacao_tef = value;           }
    public void setId_transacao(String value){              id_transacao = value;               }
    public void setId_lib_transacao_tef_fluxo(int value){   id_lib_transacao_tef_fluxo = value; }
    public void setId_tipo_pg(int value){                   id_tipo_pg = value;                 }
    public void setParcela(String value){                   parcela = value;                    }
    public void setValor(String value){                     valor = value;                      }
    public void setMsg_operador(String value){              msg_operador = value;               }
    /**
     * setAuthorizeReponse fills the authorizeResponse field.
     */
    public void setAuthorizeReponse(AuthorizeResponse value){ authorizeResponse = value;        }
}
