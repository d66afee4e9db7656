package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

@Model
public enum CGMESProfiles {
    SV, //State Variables profile.
    SSH, //Steady-State Hypothesis profile.
    TP, //Topology profile.
    EQ, //Equipment profile
    TP_BD, //Boundary Topology profile.
    EQ_BD, //Boundary Equipment profile.
    SV_CGM,
    DL, //Diagram Layout profile.
    GL, //Geographical Location profile
    DY //Dynamic profile
}
