package service;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import model.DadosConta;

//LE OS DADOS DA SESSAO DO ARQUIVO sessao.json NA PASTA DE TRABALHO
public class ServiceDadosSessao {

    public DadosConta get_dados_conta(){
        try {
            return new Gson().fromJson(Files.readString(Path.of("sessao.json")), DadosConta.class);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
