/*
 * Holds one payment card in private fields. Only isDefault is set here, through setDefault, so the
 * other fields must be filled from outside by reflection; the getters just return stored values.
 */
package com.belneza.datingapp.models.pojo.payment_cards;

/**
 * Model class to represent payment card data
 */
public class PaymentCard {

    private String cardNumber;

    private String cardType;

    private String name;

    private String _id;

    private Boolean isDefault;


    public String getId() {
        return _id;
    }

    public Boolean isDefaultCard() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getType() {
        return cardType;
    }


}
