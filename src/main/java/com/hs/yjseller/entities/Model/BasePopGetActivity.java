package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class BasePopGetActivity implements Serializable {
}
