/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.belneza.datingapp.models.pojo.payment_cards;

public class AddPaymentCard {
}
