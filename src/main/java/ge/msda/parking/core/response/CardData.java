package ge.msda.parking.core.response;

import java.util.List;

/**
 * The pass dictionaries: the card types on sale. Public, since PassFragment reads it directly.
 */
public class CardData {

    public List<CardType> cardTypes;
}
