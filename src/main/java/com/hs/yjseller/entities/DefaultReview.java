package com.hs.yjseller.entities;

public class DefaultReview extends BaseEntities {
}
