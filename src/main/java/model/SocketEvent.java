package model;

//FLAGS DOS LISTENERS JA REGISTRADOS NO SOCKET
public class SocketEvent {
    public boolean event_conectado, event_autenticado, event_impressora_spool, event_negado, event_desconectado;
}
